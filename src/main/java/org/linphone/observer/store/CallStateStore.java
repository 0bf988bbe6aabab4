/*
 * Registry of call-state customers that can be added, removed and notified together.
 */
package org.linphone.observer.store;

import org.linphone.observer.customer.CallStateCustomer;

public interface CallStateStore {
    public void addCustomer(CallStateCustomer customer);
    public void removeCustomer(CallStateCustomer customer);
    public void notifyCustomer();

}
