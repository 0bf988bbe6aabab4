package com.soldalio.dtmb.testbluy.event;

/**
 * Event carrying an int page index.
 */
public class ControlSuccessEvent {
    public int indexPage;

    public ControlSuccessEvent(int indexPage) {
        this.indexPage = indexPage;
    }
}
