/*
 * Forwards each message update unchanged to the injected CallBack; the fourth argument, named type
 * in the interface, is named callId here and passed on in that position.
 */
package org.linphone.observer.customer.impl;

import org.linphone.observer.CallBack;
import org.linphone.observer.customer.MessageStateCustomer;

public class MessageStateCustomerImpl implements MessageStateCustomer {
    //通过构造函数来注入cb接口
    public MessageStateCustomerImpl(CallBack cb) {
        this.cb = cb;
    }

    private CallBack cb;


    @Override
    public void update(String userName, String message,int state, int callId) {
        cb.messageStateUpdate(userName,message,state,callId);
    }

}
