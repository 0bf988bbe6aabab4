/*
 * Receives a registration update as domain, reason text and int state.
 */
package org.linphone.observer.customer;

public interface RegStateCustomer {
    // 按固定的方式被调用
    void update(String domain,String reason,int state);
}
