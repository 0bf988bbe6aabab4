/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package com.soldalio.dtmb.testbluy.bean;

public class ChangeUserEvent {

    public ChangeUserEvent() {
    }
}
