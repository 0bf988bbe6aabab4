/*
 * Registry of registration-state customers that can be added, removed and notified together.
 */
package org.linphone.observer.store;

import org.linphone.observer.customer.RegStateCustomer;

public interface RegStateStore {
    public void addCustomer(RegStateCustomer customer);
    public void removeCustomer(RegStateCustomer customer);
    public void notifyCustomer();

}
