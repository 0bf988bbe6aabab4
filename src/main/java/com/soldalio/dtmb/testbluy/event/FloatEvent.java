/*
 * Holds a long callid, a name and an int callType, all set by the constructor. Because the fields
 * are also public, the getters and direct field access always see the same values.
 */
package com.soldalio.dtmb.testbluy.event;

public class FloatEvent {
    public long callid;
    public String name;
    public int callType;


    public FloatEvent(long callid, String name, int callType) {
        this.callid = callid;
        this.name = name;
        this.callType = callType;
    }

    public long getCallid() {
        return callid;
    }

    public String getName() {
        return name;
    }

    public int getCallType() {
        return callType;
    }
}
