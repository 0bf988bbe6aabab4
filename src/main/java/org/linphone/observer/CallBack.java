/*
 * Single sink that each customer implementation forwards its update to: registration, call state,
 * messages, received info or echo values.
 */
package org.linphone.observer;

public interface CallBack {
    //注册状态更新
    void regStateUpdate(String domain,String reason,int state);
    //callState状态更新
    void callStateUpdate(int state,long callId,String userName,String nickName,int onlyAudio);
    void messageStateUpdate(String userName, String info,int state, int callId) ;
    void receiveInfoStateUpdate(int content,String username);
    void echoValueCustomerUpdate( int speak,int mic);

}
