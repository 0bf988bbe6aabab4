/*
 * Records the latest call state, then relays all five values unchanged to the injected CallBack;
 * getState returns that state, or 0 before any update.
 */
package org.linphone.observer.customer.impl;

import org.linphone.observer.CallBack;
import org.linphone.observer.customer.CallStateCustomer;

public class CallStateCustomerImpl implements CallStateCustomer {
    //通过构造函数来注入cb接口
    public CallStateCustomerImpl(CallBack cb) {
        this.cb = cb;
    }

    private CallBack cb;
    private int state;

    @Override
    public void update(int state,long callId,String userName,String nickName,int onlyAudio) {
        this.state=state;
        // A null CallBack passed to the constructor makes this line throw.
        cb.callStateUpdate(state,callId,userName,nickName,onlyAudio);
    }
    public int getState(){
        return state;
    }
}
