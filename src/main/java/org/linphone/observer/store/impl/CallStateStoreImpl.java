/*
 * Keeps the last call state given to setState and sends it to every registered observer when
 * notifyCustomer is called. Setting the state and notifying are separate steps: setState alone
 * tells no one, so a caller must call notifyCustomer after it. Before any setState, observers
 * receive 0, 0 and nulls.
 */
package org.linphone.observer.store.impl;

import org.linphone.observer.customer.CallStateCustomer;
import org.linphone.observer.store.CallStateStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest call state and pushes it to the observers on request.
 */
public class CallStateStoreImpl implements CallStateStore {
    private int state;
    private long callId;
    private String userName;
    private String nickName;
    private int onlyAudio;

    public int getState() {
        return state;
    }

    /**
     * Overwrites all five values together, so observers never see a mix of an old and a new call.
     */
    public void setState(int state, long callId, String userName, String nickName, int onlyAudio) {
        this.state = state;
        this.callId = callId;
        this.userName = userName;
        this.nickName = nickName;
        this.onlyAudio = onlyAudio;
    }

    /**
     * A plain list: an observer added twice is notified twice, and remove takes out only its first
     * entry.
     */
    private List<CallStateCustomer> list = new ArrayList<CallStateCustomer>();

    @Override
    public void addCustomer(CallStateCustomer customer) {
        list.add(customer);
    }

    @Override
    public void removeCustomer(CallStateCustomer customer) {
        list.remove(customer);
    }

    @Override
    public void notifyCustomer() {
        // Notifies observers in the order they were added, on the calling thread.
        for (CallStateCustomer customer : list) {
            customer.update(state, callId, userName, nickName, onlyAudio);
        }
    }
}
