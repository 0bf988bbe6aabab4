// Stand-in for the Lelink casting SDK's description of the media cast, shown by the receiver.
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
