/*
 * Carries one int index, stored in a public field by the constructor.
 */
package com.soldalio.dtmb.testbluy.event;

public class RouterToEvent {
    public int index;

    public RouterToEvent(int index) {
        this.index = index;
    }
}
