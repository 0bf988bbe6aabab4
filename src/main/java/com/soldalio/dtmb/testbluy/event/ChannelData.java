/*
 * Stores a channelName, channelId, hlsUrl and drawableSmallIndex in public fields set by the
 * constructor. Each getter returns its field as stored.
 */
package com.soldalio.dtmb.testbluy.event;

public class ChannelData {
    public String channelName;
    public String channelId;
    public String hlsUrl;
    public int drawableSmallIndex;

    /**
     * Parameters come in the same order as the ChangeChannelDetailEvent constructors (name, id,
     * url, index), so values can be passed straight across.
     */
    public ChannelData(String channelName, String channelId, String hlsUrl, int drawableSmallIndex) {
        this.channelName = channelName;
        this.channelId = channelId;
        this.hlsUrl = hlsUrl;
        this.drawableSmallIndex = drawableSmallIndex;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public int getDrawableSmallIndex() {
        return drawableSmallIndex;
    }
}
