/*
 * Carries no data; an instance is told apart only by its type.
 */
package com.soldalio.dtmb.testbluy.bean;

public class DeviceReFind {

    public DeviceReFind() {
    }
}
