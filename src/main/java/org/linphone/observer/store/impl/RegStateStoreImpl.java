/*
 * Keeps the last registration result (domain, reason, state) and sends it to every registered
 * observer when notifyCustomer is called. setState only stores the values, and getState lets a
 * caller read the state without notifying anyone.
 */
package org.linphone.observer.store.impl;

import org.linphone.observer.customer.RegStateCustomer;
import org.linphone.observer.store.RegStateStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest registration state and pushes it to the observers on request.
 */
public class RegStateStoreImpl implements RegStateStore {
    private String domain;
    private String reason;
    private int state;

    public int getState() {
        return state;
    }

    /**
     * Overwrites all three values together and notifies no one.
     */
    public void setState(String domain, String reason, int state) {
        this.domain = domain;
        this.reason = reason;
        this.state = state;
    }

    /**
     * An observer added twice is notified twice, and remove drops one entry.
     */
    private List<RegStateCustomer> list = new ArrayList<RegStateCustomer>();

    @Override
    public void addCustomer(RegStateCustomer customer) {
        list.add(customer);
    }

    @Override
    public void removeCustomer(RegStateCustomer customer) {
        list.remove(customer);
    }

    @Override
    public void notifyCustomer() {
        // Sends the values in the order the observers were added.
        for (RegStateCustomer customer : list) {
            customer.update(domain, reason, state);
        }
    }
}
