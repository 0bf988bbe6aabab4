/*
 * Bundles a channel's name, channelId, HlsUrl string and drawableSmallIndex in public fields. The
 * constructor takes hlsUrl before the index, although the fields are declared in a different
 * order, and each getter returns its field unchanged.
 */
package com.soldalio.dtmb.testbluy.event;

public class ChangeChannelDetailEvent {
    public String name;
    public String channelId;
    public int drawableSmallIndex;
    public String HlsUrl;


    public ChangeChannelDetailEvent(String name, String channelId, String hlsUrl, int drawableSmallIndex) {
        this.name = name;
        this.channelId = channelId;
        // Needs no this prefix, because the field HlsUrl differs in case from the parameter
        // hlsUrl.
        HlsUrl = hlsUrl;
        this.drawableSmallIndex = drawableSmallIndex;
    }

    public String getName() {
        return name;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getHlsUrl() {
        return HlsUrl;
    }

    public int getDrawableSmallIndex() {
        return drawableSmallIndex;
    }
}
