package org.linphone.observer.store.impl;

import org.linphone.observer.customer.EchoValueCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest echo test values (speaker, mic) and pushes them to the observers on request.
 */
public class testEchoValuesStoreImpl {
    private int speak;
    private int mic;

    /**
     * Stored until notifyCustomer(); both start at 0.
     */
    public void setValues(int speak, int mic) {
        this.speak = speak;
        this.mic = mic;
    }

    private List<EchoValueCustomer> list = new ArrayList<EchoValueCustomer>();

    public void addCustomer(EchoValueCustomer customer) {
        list.add(customer);
    }

    public void removeCustomer(EchoValueCustomer customer) {
        list.remove(customer);
    }

    public void notifyCustomer() {
        // Observers hear in order of adding; update() must not change the list.
        for (EchoValueCustomer customer : list) {
            customer.update(speak, mic);
        }
    }
}
