package com.drarito.android.cpush;

/**
 * Receiver that the caller of CrystalPushManager.registerPush hands in: it is told of lost
 * connections and, on the main thread, of the messages addressed to this client or to all.
 */
public abstract class CrystalPushBaseReceiver {
    /**
     * Called when the push connection drops. cause is the library's exception for that loss.
     */
    public abstract void connectionLost(CrystalOutException cause);

    /**
     * topic is the topic the message came in on.
     */
    public abstract void messageArrived(String topic, CrystalMessage message);
}
