/*
 * Holds one int index, readable through the public field or getIndex.
 */
package com.soldalio.dtmb.testbluy.event;

public class VerifcationEvent {
    public int index;

    public VerifcationEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
