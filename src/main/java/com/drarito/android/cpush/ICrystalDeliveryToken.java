package com.drarito.android.cpush;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

/**
 * Wraps a core delivery token; only the topics, completion state and exception message are passed
 * through.
 */
public class ICrystalDeliveryToken {

    private IMqttDeliveryToken token = null;

    public ICrystalDeliveryToken(IMqttDeliveryToken delivery_token){
        this.token =delivery_token;
    }

    public Exception getException(){
        // Wraps only the message text of the token's exception in a new Exception; null when the
        // token holds none.
        return token.getException() == null ? null : new Exception(token.getException().getMessage());
    }

    public MqttMessage getMessage(){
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
