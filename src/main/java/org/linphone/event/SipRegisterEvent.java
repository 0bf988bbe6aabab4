/*
 * Holds one registration result as public, mutable fields: domain, reason text and int state.
 */
package org.linphone.event;

public class SipRegisterEvent {
    public String domain;
    public String reason;
    public int state;

    public SipRegisterEvent(String domain, String reason, int state) {
        this.domain = domain;
        this.reason = reason;
        this.state = state;
    }


}
