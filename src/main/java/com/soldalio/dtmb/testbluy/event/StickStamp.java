/*
 * Holds a start string and an end string, stored as given.
 */
package com.soldalio.dtmb.testbluy.event;

public class StickStamp {
    public String start;
    public String end;

    public StickStamp(String start, String end) {
        this.start = start;
        this.end = end;
    }
}
