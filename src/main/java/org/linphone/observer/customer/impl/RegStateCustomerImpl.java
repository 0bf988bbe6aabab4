/*
 * Keeps the last registration state for getState, forwards domain, reason and state to the
 * injected CallBack, then prints all three to standard output.
 */
package org.linphone.observer.customer.impl;

import org.linphone.observer.CallBack;
import org.linphone.observer.customer.RegStateCustomer;

public class RegStateCustomerImpl implements RegStateCustomer {
    //通过构造函数来注入cb接口
    public RegStateCustomerImpl(CallBack cb) {
        this.cb = cb;
    }

    private CallBack cb;
    private int state;

    @Override
    public void update(String domain,String reason,int state) {
        this.state=state;
        cb.regStateUpdate(domain,reason,state);
        // Runs after the callback, so an exception thrown there skips this print.
        System.out.println("domain "+domain+"           reson"+reason+"       state"+state);
    }
    public int getState(){
        return state;
    }
}
