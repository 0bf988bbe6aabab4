/*
 * Same fields, constructor order and getters as ChangeChannelDetailEvent, but as a separate type,
 * so it cannot be used in place of that class.
 */
package com.soldalio.dtmb.testbluy.event;

public class ChangeChannelDetailEvent2 {
    public String name;
    public String channelId;
    public int drawableSmallIndex;
    public String HlsUrl;


    public ChangeChannelDetailEvent2(String name, String channelId, String hlsUrl, int drawableSmallIndex) {
        this.name = name;
        this.channelId = channelId;
        // Assigns the capitalised field HlsUrl from the lower-case parameter, which is why no this
        // prefix is needed.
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
