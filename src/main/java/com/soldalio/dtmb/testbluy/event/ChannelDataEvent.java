/*
 * Pairs an id string with an m3u8 string, both stored as given.
 */
package com.soldalio.dtmb.testbluy.event;

public class ChannelDataEvent {
    public String id;
    public String m3u8;

    public ChannelDataEvent(String id, String m3u8) {
        this.id = id;
        this.m3u8 = m3u8;
    }

}
