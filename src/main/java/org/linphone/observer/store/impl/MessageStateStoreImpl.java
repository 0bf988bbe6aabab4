/*
 * Keeps the last message state (sender, text, state, type) and sends it to every registered
 * observer when notifyCustomer is called. setState only stores the values, so the caller must
 * notify afterwards. Before any setState, observers receive nulls and zeros.
 */
package org.linphone.observer.store.impl;

import org.linphone.observer.customer.MessageStateCustomer;
import org.linphone.observer.store.MessageStateStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest message state (who, what, which state) and pushes it to the observers on request.
 */
public class MessageStateStoreImpl implements MessageStateStore {
    private String userName;
    private String message;
    private int state;
    private int type;

    /**
     * Replaces all four values at once, and nothing is sent until notifyCustomer.
     */
    public void setState(String userName, String message, int state, int type) {
        this.userName = userName;
        this.message = message;
        this.state = state;
        this.type = type;
    }

    /**
     * Duplicates are allowed: an observer added twice is updated twice.
     */
    private List<MessageStateCustomer> list = new ArrayList<MessageStateCustomer>();

    @Override
    public void addCustomer(MessageStateCustomer customer) {
        list.add(customer);
    }

    @Override
    public void removeCustomer(MessageStateCustomer customer) {
        list.remove(customer);
    }

    @Override
    public void notifyCustomer() {
        // Calls observers in the order they were added, on the caller's thread.
        for (MessageStateCustomer customer : list) {
            customer.update(userName, message, state, type);
        }
    }
}
