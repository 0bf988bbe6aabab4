package com.drarito.android.cpush;

import com.drarito.android.cpush.core.CrystalPushMessage;
import com.drarito.android.cpush.core.ICrystalPushDeliveryToken;

/**
 * Wraps a core delivery token; only the topics, completion state and exception message are passed
 * through.
 */
public class ICrystalDeliveryToken {

    private ICrystalPushDeliveryToken token = null;

    public ICrystalDeliveryToken(ICrystalPushDeliveryToken delivery_token){
        this.token =delivery_token;
    }

    public Exception getException(){
        // Wraps only the message text of the token's exception in a new Exception.
        return new Exception(token.getException().getMessage());
    }

    public CrystalPushMessage getMessage(){
        // Always null, whatever the token holds; getMessageId always returns 0 and getUserContext
        // always returns null in the same way.
        return null;
    }

    public int getMessageId(){
        return 0;
    }

    public String[] getTopics() {
        return token.getTopics();
    }

    public Object getUserContext(){
        return null;
    }

    public boolean isComplete(){
        return token.isComplete();
    }
}
