/*
 * Receives a call-state update with the same five values as the call events.
 */
package org.linphone.observer.customer;

public interface CallStateCustomer {
    // 按固定的方式被调用
    void update(int state,long callId,String userName,String nickName,int onlyAudio);
}
