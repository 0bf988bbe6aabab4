/*
 * Receives two int values, speak and mic, for an echo update.
 */
package org.linphone.observer.customer;

public interface EchoValueCustomer {
    // 按固定的方式被调用
    void update( int speak,int mic);
}
