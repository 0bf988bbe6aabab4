/*
 * Registry of received-info customers that can be added, removed and notified with stored content.
 */
package org.linphone.observer.store;

import org.linphone.observer.customer.ReceiveInfoStateCustomer;

public interface ReceiveInfoStateStore {
    public void addCustomer(ReceiveInfoStateCustomer customer);
    public void removeCustomer(ReceiveInfoStateCustomer customer);
    public void notifyCustomer();

}
