/*
 * Remembers the latest content value, which getContent returns and which is 0 before any update,
 * then relays content and username unchanged to the injected CallBack.
 */
package org.linphone.observer.customer.impl;

import org.linphone.observer.CallBack;
import org.linphone.observer.customer.ReceiveInfoStateCustomer;

public class ReceiveInfoStateCustomerImpl implements ReceiveInfoStateCustomer {
    //通过构造函数来注入cb接口
    public ReceiveInfoStateCustomerImpl(CallBack cb) {
        this.cb = cb;
    }

    private CallBack cb;
    private int content;

    @Override
    public void update(int content,String username) {
        this.content=content;
        cb.receiveInfoStateUpdate(content,username);
    }
    public int getContent(){
        return content;
    }
}
