package com.soldalio.dtmb.testbluy.event;

/**
 * Event carrying the page index that started a cast, and the device cast to.
 */
public class ControlSuccessEvent {
    public int indexPage;
    public String deviceName;

    public ControlSuccessEvent(int indexPage) {
        this.indexPage = indexPage;
    }
}
