/*
 * Receives an int content value together with a username string.
 */
package org.linphone.observer.customer;

public interface ReceiveInfoStateCustomer {
    // 按固定的方式被调用
    void update(int content,String username);
}
