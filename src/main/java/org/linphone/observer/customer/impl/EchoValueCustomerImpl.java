/*
 * Passes each speak and mic pair straight to the injected CallBack's echo method and keeps no
 * state of its own.
 */
package org.linphone.observer.customer.impl;

import org.linphone.observer.CallBack;
import org.linphone.observer.customer.EchoValueCustomer;

public class EchoValueCustomerImpl implements EchoValueCustomer {
    //通过构造函数来注入cb接口
    public EchoValueCustomerImpl(CallBack cb) {
        this.cb = cb;
    }

    private CallBack cb;


    @Override
    public void update(int speak,int mic) {
        cb.echoValueCustomerUpdate(speak,mic);
    }
}
