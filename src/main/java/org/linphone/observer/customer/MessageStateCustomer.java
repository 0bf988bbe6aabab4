/*
 * Receives a message update: user name, text, int state and int type.
 */
package org.linphone.observer.customer;

public interface MessageStateCustomer {
    // 按固定的方式被调用
    void update(String userName,String message,int state,int type);
}
