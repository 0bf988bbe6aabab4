/*
 * Carries one boolean isNormal flag, set by the constructor.
 */
package com.soldalio.dtmb.testbluy.event;

public class VideoNormalEvent {
    public boolean isNormal;

    public VideoNormalEvent(boolean isNormal) {
        this.isNormal = isNormal;
    }
}
