/*
 * Carries a content string and an activity string, both stored unchanged in public fields.
 */
package com.soldalio.dtmb.testbluy.event;

public class OpenDoorEvent2 {
    public String content;
    public String activity;

    public OpenDoorEvent2(String content, String activity) {
        this.content = content;
        this.activity = activity;
    }
}
