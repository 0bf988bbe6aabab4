package com.drarito.android.cpush;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import org.json.JSONObject;

/**
 * Wraps a received push message; the JSON payload is parsed once, here, into a target client id
 * and a content field, while other calls delegate to the wrapped message.
 */
public class CrystalMessage
{
    private MqttMessage message = null;

    private String clientID = "";
    private String content = "";

    public CrystalMessage(MqttMessage message)
    {
        this.message = message;
        // If the payload is not UTF-8 JSON, the exception is swallowed and clientID and content
        // stay "", so verify() only passes when the caller's id is also "" and getPayload()
        // returns an empty array.
        try
        {
            String payloadText = new String(message.getPayload(), "utf-8");
            JSONObject jsObj = new JSONObject(payloadText);
            // optString returns "" for a missing key, so a payload without "content" or "clientid"
            // is not an error.
            content = jsObj.optString("content");
            clientID = jsObj.optString("clientid");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates a message Quality of Service (QoS)
     *
     * @throws IllegalArgumentException If the QoS is outside the bounds of 0-2
     */
    public static void validateQos(int qos)
    {
        MqttMessage.validateQos(qos);
    }

    /**
     * Clears the payload of the message, setting it to a valid,
     * but zero length byte array.
     */
    public void clearPayload()
    {
        this.message.clearPayload();
    }

    /**
     * Retrieves the content of the message.
     *
     * @return the "content" field of the received JSON payload as bytes
     */
    public byte[] getPayload() {
        // Returns the parsed "content" text in the platform default charset, not the raw payload;
        // setPayload and clearPayload change the wrapped message but not this value.
        return this.content.getBytes();
    }

    /**
     * Returns the message quality of service (QoS).
     * @return the message QoS.
     */
    public int getQos() {
        return message.getQos();
    }

    /**
     * Returns whether or not this message might be a duplicate of one which has
     * already been received.
     * @return <code>true</code> if the message might be a duplicate
     */
    public boolean isDuplicate() {
        return message.isDuplicate();
    }

    /**
     * Returns whether or not this message should be/is retained by the server.
     * @return <code>true</code> if the message is retained.
     */
    public boolean isRetained() {
        return message.isRetained();
    }

    /**
     * Sets the payload for the message.
     * @param payload the byte array payload
     */
    public void setPayload(byte[] payload) {
        this.message.setPayload(payload);
    }

    /**
     * Sets the quality of service to be used when delivering this message.
     * @param qos the quality of service to use
     * @throws IllegalArgumentException if qos is not 0, 1 or 2
     */
    public void setQos(int qos) {
        message.setQos(qos);;
    }

    /**
     * Sets whether or not the message should be retained.
     *
     * @param retained whether the message should be retained
     */
    public void setRetained(boolean retained) {
        this.message.setRetained(retained);
    }

    /**
     * Returns a string representation of this message
     */
    @Override
    public String toString() {
        return content;
    }

    /**
     * Accepts the message when its "clientid" is "*" (sent to every client) or equals the given
     * id; a message whose clientid is "" never matches a non-empty id.
     */
    public boolean verify(String clientID){
        boolean accepted = false;
        if(this.clientID.equals("*")  || this.clientID.equals(clientID)){
            accepted = true;
        }
        if(!accepted) {
            try {
                // Only logs the mismatch; the result is already decided above.
                Log.d("CrystalPush", "CrystalMessage clientdiff message.clientid=" + this.clientID + ",config.clientid=" + clientID);
            } catch (Exception es) {
                Log.d("CrystalPush","clientid null");
                es.printStackTrace();
            }
        }
        return accepted;
    }

}
