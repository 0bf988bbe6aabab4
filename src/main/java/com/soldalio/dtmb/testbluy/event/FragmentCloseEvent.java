/*
 * Carries one int index, stored in a public field by the constructor.
 */
package com.soldalio.dtmb.testbluy.event;

public class FragmentCloseEvent {
    public int index;

    public FragmentCloseEvent(int index) {
        this.index = index;
    }
}
