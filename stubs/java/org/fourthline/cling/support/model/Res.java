// Stand-in for the UPnP library's DIDL resource: a media address with its MIME type (the size is
// not kept: nothing reads it).
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class Res {
    private final MimeType mimeType;
    private final String value;

    public Res(MimeType mimeType, Long size, String value) {
        this.mimeType = mimeType;
        this.value = value;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public String getValue() {
        return value;
    }
}
