/*
 * Carries one incoming call's state, numeric id, user name, display name and int audio-only flag
 * as public, mutable fields, each copied unchanged by the constructor.
 */
package org.linphone.event;

//来电
public class SipCallIncomingEvent {
    public int state;
    public long callId;
    public String userName;
    public String nickName;
    public int onlyAudio;

    public SipCallIncomingEvent(int state, long callId, String userName, String nickName, int onlyAudio) {
        this.state = state;
        this.callId = callId;
        this.userName = userName;
        this.nickName = nickName;
        this.onlyAudio = onlyAudio;
    }

    @Override
    public String toString() {
        // A null name prints as 'null' inside the quotes, because string concatenation turns null
        // into that text.
        return "SipCallIncomingEvent{" +
                "state=" + state +
                ", callId=" + callId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", onlyAudio=" + onlyAudio +
                '}';
    }
}
