/*
 * Empty marker type with no fields; only its class distinguishes it.
 */
package com.soldalio.dtmb.testbluy.bean;

public class RefreshEvent {

    public RefreshEvent() {
    }
}
