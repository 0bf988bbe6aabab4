/*
 * Holds a call-state change with the same five public fields as the incoming-call event, in the
 * same constructor order, and prints them the same way.
 */
package org.linphone.event;

public class SipCallStateEvent {
    public int state;
    public long callId;
    public String userName;
    public String nickName;
    public int onlyAudio;

    public SipCallStateEvent(int state, long callId, String userName, String nickName, int onlyAudio) {
        this.state = state;
        this.callId = callId;
        this.userName = userName;
        this.nickName = nickName;
        this.onlyAudio = onlyAudio;
    }

    @Override
    public String toString() {
        return "SipCallStateEvent{" +
                "state=" + state +
                ", callId=" + callId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", onlyAudio=" + onlyAudio +
                '}';
    }
}
