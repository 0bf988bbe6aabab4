/*
 * Robolectric tests of CrystalPushManager against a real MQTT broker. A Paho client, "peer",
 * stands for the other side: it watches what the manager publishes and sends it envelopes.
 * Receiver gathers what the manager delivers, and tearDown unregisters the manager and stops the
 * peer and any broker the test started. Registration's return codes, client-id filtering,
 * unsubscribing, the keep-alive and will settings, and reconnection after broker restarts are all
 * checked.
 */
package com.drarito.android.cpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Runs against the mosquitto broker on 127.0.0.1:1883 that .ci/run starts; the reconnect test starts its own. */
@RunWith(RobolectricTestRunner.class)
public class CrystalPushManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * nanoTime makes the id unique per test instance, so retained or stray messages from other
     * runs use other topics. It serves as the topic and the client id at once.
     */
    private final String id = "tv" + System.nanoTime();
    private final Receiver receiver = new Receiver();
    /**
     * Set by peer(port). tearDown disconnects it only while it is connected.
     */
    private MqttClient peer;
    /**
     * Started only by the reconnect test, and destroyed in tearDown if set.
     */
    private Process broker;

    /**
     * Stores each delivery as "topic payload". It also counts the first connectionLost and records
     * whether every delivery ran on the main thread.
     */
    static class Receiver extends CrystalPushBaseReceiver {
        final BlockingQueue<String> arrived = new LinkedBlockingQueue<>();
        final CountDownLatch lost = new CountDownLatch(1);
        volatile boolean allOnMainThread = true;

        @Override
        public void connectionLost(CrystalOutException cause) {
            lost.countDown();
        }

        @Override
        public void messageArrived(String topic, CrystalMessage message) {
            // The &= keeps the flag false once any single delivery comes off the main thread.
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            arrived.add(topic + " " + new String(message.getPayload()));
        }

        /** The next message handed to the receiver, running the main looper meanwhile; null after 10 s. */
        String next() throws InterruptedException {
            for (int i = 0; i < 200; i++) {
                // Robolectric runs work posted to the main looper only when it is told to. Idling
                // the looper lets deliveries posted there reach messageArrived.
                shadowOf(Looper.getMainLooper()).idle();
                String message = arrived.poll(50, TimeUnit.MILLISECONDS);
                if (message != null) return message;
            }
            return null;
        }
    }

    @After
    public void tearDown() throws Exception {
        // Leaves the manager disconnected, so the next test's registerPush starts fresh.
        CrystalPushManager.unregisterPush();
        if (peer != null && peer.isConnected()) peer.disconnect();
        if (broker != null) broker.destroy();
    }

    private MqttClient peer(int port) throws Exception {
        // The "peer" prefix gives this client a different client id from the manager's. An MQTT
        // broker drops the older connection when a second client connects with the same id.
        // MemoryPersistence keeps its state off disk.
        peer = new MqttClient("tcp://127.0.0.1:" + port, "peer" + id, new MemoryPersistence());
        peer.connect();
        return peer;
    }

    /**
     * Builds the envelope the manager filters on. content becomes a quoted JSON string with no
     * escaping, so it must not contain quotes.
     */
    private static byte[] envelope(String clientId, String content) {
        return ("{\"clientid\":\"" + clientId + "\",\"content\":\"" + content + "\"}").getBytes();
    }

    /**
     * Binds port 0 on loopback and closes the socket, giving a port with nothing listening on it,
     * at least right afterwards.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void publishedMessageComesBackThroughTheReceiverOnTheMainThread() throws Exception {
        // Success returns 1 and leaves the manager connected.
        assertEquals(1, CrystalPushManager.registerPush("127.0.0.1", 1883, id, id, "", "", false, receiver, context));
        assertTrue(CrystalPushManager.GetConnectStatus());
        BlockingQueue<String> seen = new LinkedBlockingQueue<>();
        // Subscribing the peer to the manager's topic shows the exact bytes the manager publishes.
        peer(1883).subscribe(id, (topic, message) -> seen.add(new String(message.getPayload())));

        assertEquals(1, CrystalPushManager.publish(id, id, "{\"a\":1}"));
        // publish wraps the content in an envelope under this client's id, and the content stays
        // raw JSON rather than a string.
        assertEquals("{\"clientid\":\"" + id + "\",\"content\":{\"a\":1}}", seen.poll(5, TimeUnit.SECONDS));
        // The manager also gets its own message through its subscription, and the receiver sees
        // only the unwrapped content.
        assertEquals(id + " {\"a\":1}", receiver.next());
        peer.publish(id, envelope(id, "from peer"), 1, false);
        assertEquals(id + " from peer", receiver.next());
        assertTrue(receiver.allOnMainThread);

        assertTrue(CrystalPushManager.unregisterPush());
        assertFalse(CrystalPushManager.GetConnectStatus());
        // After unregisterPush, publish returns 0 instead of sending.
        assertEquals(0, CrystalPushManager.publish(id, id, "{}"));
    }

    @Test
    public void settingsAreCheckedAndAnUnreachableBrokerFails() throws Exception {
        // -1 for an empty host. -2 for both port 1023 and port 65536. -3 for null topics. -4 for
        // an empty fourth argument. -999 when nothing listens on the port.
        assertEquals(-1, CrystalPushManager.registerPush("", 1883, id, id, "", "", false, receiver, context));
        assertEquals(-2, CrystalPushManager.registerPush("127.0.0.1", 1023, id, id, "", "", false, receiver, context));
        assertEquals(-2, CrystalPushManager.registerPush("127.0.0.1", 65536, id, id, "", "", false, receiver, context));
        assertEquals(-3, CrystalPushManager.registerPush("127.0.0.1", 1883, (String[]) null, id, "", "", false, receiver, context));
        assertEquals(-4, CrystalPushManager.registerPush("127.0.0.1", 1883, id, "", "", "", false, receiver, context));
        assertEquals(-999, CrystalPushManager.registerPush("127.0.0.1", freePort(), id, id, "", "", false, receiver, context));
        // No failed registration leaves a connection behind.
        assertFalse(CrystalPushManager.GetConnectStatus());
    }

    @Test
    public void onlyMessagesForThisClientOrAllOnSubscribedTopicsArrive() throws Exception {
        String[] topics = {id + "/a", id + "/b"};
        assertEquals(1, CrystalPushManager.registerPush("127.0.0.1", 1883, topics, id, "", "", false, receiver, context));
        // Of these three envelopes, the one with this client's id and the one with "*" pass, and
        // the one with another id is dropped.
        peer(1883).publish(topics[0], envelope(id, "mine"), 1, false);
        peer.publish(topics[0], envelope("other" + id, "theirs"), 1, false);
        peer.publish(topics[0], envelope("*", "all"), 1, false);
        // After this, topics[0] delivers nothing, while topics[1] keeps delivering.
        CrystalPushManager.unSubscribe(topics[0]);
        peer.publish(topics[0], envelope("*", "unsubscribed"), 1, false);
        peer.publish(topics[1], envelope("*", "still subscribed"), 1, false);

        // Deliveries follow the order in which the peer published.
        assertEquals(topics[0] + " mine", receiver.next());
        assertEquals(topics[0] + " all", receiver.next());
        assertEquals(topics[1] + " still subscribed", receiver.next());
        // Poll does not wait here. Anything dropped would have been published before "still
        // subscribed", so it would already be queued.
        assertNull(receiver.arrived.poll());
    }

    @Test
    public void connectsWithKeepAliveAndWillThenAgainAfterTheBrokerRestartsAlsoAfterAnUnregister() throws Exception {
        // A broker of this test's own on a free port, so it can be stopped and restarted without
        // touching the shared one on 1883.
        int port = freePort();
        File conf = File.createTempFile("mosquitto", ".conf");
        File log = File.createTempFile("mosquitto", ".log");
        conf.deleteOnExit();
        log.deleteOnExit();
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n").getBytes());
        startBroker(conf, log, port);
        CrystalPushConfig config = new CrystalPushConfig("127.0.0.1", port, id, id, "", "", false);
        // The broker's verbose log shows these settings: k7 on the connect line, and a will on
        // topic id/will whose payload is as long as the id.
        config.setKeepAlive(7);
        config.setMonitor(true);
        config.setMonitorSubject(id + "/will");
        assertEquals(1, CrystalPushManager.registerPush(config, receiver, context));
        String brokerLog = new String(Files.readAllBytes(log.toPath()));
        assertTrue(brokerLog, brokerLog.contains(" as " + id + " (p2, c1, k7)."));
        assertTrue(brokerLog, brokerLog.contains("Will message specified (" + id.length() + " bytes) (r1, q1).")
                && brokerLog.contains("\t" + id + "/will\n"));

        broker.destroy();
        // Waits for the broker process to exit, so the port is really closed before the client's
        // loss is awaited.
        broker.waitFor();
        assertTrue(receiver.lost.await(30, TimeUnit.SECONDS)); // the socket's end, or at worst the keep-alive's 1.5 x 7 s
        assertFalse(CrystalPushManager.GetConnectStatus());
        startBroker(conf, log, port);
        // Polls for up to 300 x 100 ms = 30 s for the reconnect loop to reach the restarted
        // broker.
        for (int i = 0; i < 300 && !CrystalPushManager.GetConnectStatus(); i++) Thread.sleep(100);
        assertTrue(CrystalPushManager.GetConnectStatus());
        // Retained, so that it also arrives if the client's subscription is renewed only after it.
        peer(port).publish(id, envelope(id, "after restart"), 1, true);
        assertEquals(id + " after restart", receiver.next());

        // unregistered before the reconnect loop's next round, 10 s after it reconnected: a later registration still reconnects
        assertTrue(CrystalPushManager.unregisterPush());
        Thread.sleep(11000);
        // A new Receiver gets a fresh lost latch. The old one has already counted down and would
        // pass at once.
        Receiver again = new Receiver();
        assertEquals(1, CrystalPushManager.registerPush(config, again, context));
        broker.destroy();
        broker.waitFor();
        // The second registration also notices the broker's loss and reconnects, as shown below,
        // after the unregister.
        assertTrue(again.lost.await(30, TimeUnit.SECONDS));
        startBroker(conf, log, port);
        for (int i = 0; i < 300 && !CrystalPushManager.GetConnectStatus(); i++) Thread.sleep(100);
        assertTrue(CrystalPushManager.GetConnectStatus());
    }

    /**
     * Starts mosquitto with -v and appends its output to the log. A restart keeps the earlier
     * lines, so the log checks at 836 still hold. It then returns as soon as a TCP connect
     * succeeds, trying for up to 100 x 50 ms = 5 s.
     */
    private void startBroker(File conf, File log, int port) throws Exception {
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-v", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                // The broker is not yet listening. Waiting 50 ms before the next of the 100
                // attempts, and returning quietly if all fail, leaves the test's own assertions to
                // report the failure.
                Thread.sleep(50);
            }
        }
    }
}
