/*
 * Empty marker type with no fields; only its class identifies it.
 */
package com.soldalio.dtmb.testbluy.bean;

public class DeviceAddEvent {

    public DeviceAddEvent() {
    }
}
