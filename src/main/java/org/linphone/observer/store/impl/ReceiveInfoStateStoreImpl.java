/*
 * Stores one content value and username and broadcasts them to every registered customer in
 * insertion order. setContent must run before notifyCustomer, or customers receive 0 and null.
 */
package org.linphone.observer.store.impl;

import java.util.ArrayList;
import java.util.List;

import org.linphone.observer.customer.ReceiveInfoStateCustomer;
import org.linphone.observer.store.ReceiveInfoStateStore;

public class ReceiveInfoStateStoreImpl implements ReceiveInfoStateStore {
    private int content;
    private String username;


    public int getContent(){
        return content;
    }
    public void setContent(int content,String username){
        this.content=content;
        this.username=username;
    }
    /**
     * Duplicates are accepted, so a customer added twice is notified twice per broadcast.
     */
    private List<ReceiveInfoStateCustomer> list = new ArrayList<ReceiveInfoStateCustomer>();

    @Override
    public void addCustomer(ReceiveInfoStateCustomer customer) {
        //收集采购者的的联系方式，以便一会可以通知到
        list.add(customer);
    }

    @Override
    public void removeCustomer(ReceiveInfoStateCustomer customer) {
        // 如果在，则移除
        if (list.indexOf(customer) != -1) {
            // Removes only the first entry equal to customer, so one of two duplicates stays
            // registered.
            list.remove(customer);
        }
    }

    @Override
    public void notifyCustomer() {
        for (ReceiveInfoStateCustomer customer : list) {
            // 按固定的方式被调用
            customer.update(content,username);
        }

    }
}
