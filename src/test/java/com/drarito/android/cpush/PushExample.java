package com.drarito.android.cpush;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push client on the user's input, as an app calls it: registerPush to -Dbroker (tcp://host:port) on -Dtopic
 * with a receiver that prints what arrives, publish -Dmessage (JSON) to its own client id and topic, unSubscribe,
 * publish again, unregisterPush; each call is printed with what it returned. Not a test (surefire runs it only
 * when named):
 * mvn -B -q test -Dtest=PushExample -Dsurefire.failIfNoSpecifiedTests=false -Dbroker=tcp://127.0.0.1:1883 -Dtopic=... -Dmessage=...
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {
    @Test
    public void run() throws Exception {
        String broker = System.getProperty("broker", "tcp://127.0.0.1:1883"), topic = System.getProperty("topic", "example");
        // The time in the id gives each run its own client id.
        String message = System.getProperty("message", "{\"text\":\"hello\"}"), clientId = "example" + System.currentTimeMillis();
        String host = broker.replaceAll("^tcp://|:\\d+$", "");
        // Keeps what follows the last colon (1883 here). A broker without a port leaves //host,
        // and parseInt throws.
        int port = Integer.parseInt(broker.replaceAll(".*:", ""));
        CrystalPushManagerTest.Receiver receiver = new CrystalPushManagerTest.Receiver() {
            @Override
            public void connectionLost(CrystalOutException cause) {
                System.out.println("   receiver: connectionLost " + cause.getMessage());
            }

            @Override
            public void messageArrived(String topic, CrystalMessage message) {
                System.out.println("   receiver: messageArrived on " + topic + ": " + new String(message.getPayload()));
                super.messageArrived(topic, message);
            }
        };

        System.out.println("> registerPush(\"" + host + "\", " + port + ", \"" + topic + "\", \"" + clientId + "\", …)");
        System.out.println("   -> " + CrystalPushManager.registerPush(host, port, topic, clientId, "", "", false, receiver, RuntimeEnvironment.getApplication())
                + ", connected " + CrystalPushManager.GetConnectStatus());
        // When registerPush left the client unconnected, the run ends after printing that status.
        if (!CrystalPushManager.GetConnectStatus()) return;
        System.out.println("> publish(\"" + clientId + "\", \"" + topic + "\", " + message + ")");
        System.out.println("   -> " + CrystalPushManager.publish(clientId, topic, message));
        // A null from next() means no message arrived while it waited.
        if (receiver.next() == null) System.out.println("   (nothing arrived in 10 s)");

        System.out.println("> unSubscribe(\"" + topic + "\")");
        CrystalPushManager.unSubscribe(topic);
        System.out.println("> publish(\"" + clientId + "\", \"" + topic + "\", " + message + ")");
        System.out.println("   -> " + CrystalPushManager.publish(clientId, topic, message));
        // Idles the main looper 40 times, 50 ms apart (about 2 s), so callbacks posted there run
        // before arrived is read.
        for (int i = 0; i < 40; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idle();
        if (receiver.arrived.isEmpty()) System.out.println("   (nothing arrived in 2 s)");

        System.out.println("> unregisterPush()");
        System.out.println("   -> " + CrystalPushManager.unregisterPush() + ", connected " + CrystalPushManager.GetConnectStatus());
    }
}
