/*
 * Carries one channelId string, stored unchanged in a public field.
 */
package com.soldalio.dtmb.testbluy.event;

public class ChannelIdChangeEvent {
    public String channelId;

    public ChannelIdChangeEvent(String channelId) {
        this.channelId = channelId;
    }
}
