/*
 * Registry of message-state customers that can be added, removed and notified together.
 */
package org.linphone.observer.store;

import org.linphone.observer.customer.MessageStateCustomer;

public interface MessageStateStore {
    public void addCustomer(MessageStateCustomer customer);
    public void removeCustomer(MessageStateCustomer customer);
    public void notifyCustomer();

}
