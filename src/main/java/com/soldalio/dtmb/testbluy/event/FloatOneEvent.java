/*
 * Has the same three fields as FloatEvent (callid, name, callType) but is a distinct type. Its
 * getters return the public fields unchanged.
 */
package com.soldalio.dtmb.testbluy.event;

public class FloatOneEvent {
    public long callid;
    public String name;
    public int callType;


    public FloatOneEvent(long callid, String name, int callType) {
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
