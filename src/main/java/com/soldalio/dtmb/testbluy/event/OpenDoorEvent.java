/*
 * Carries one content string, stored unchanged in a public field.
 */
package com.soldalio.dtmb.testbluy.event;

public class OpenDoorEvent {
    public String content;
    public OpenDoorEvent(String content) {
        this.content = content;
    }
}
