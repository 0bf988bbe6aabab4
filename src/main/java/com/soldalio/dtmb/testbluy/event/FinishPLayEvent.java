/*
 * Carries one int index, stored in a public field by the constructor.
 */
package com.soldalio.dtmb.testbluy.event;

public class FinishPLayEvent {
    public int index;

    public FinishPLayEvent(int index) {
        this.index = index;
    }
}
