// Stand-in for the seamless utility library's MIME type: type and subtype.
package org.seamless.util;

public class MimeType {
    private final String type, subtype;

    public MimeType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}
