package com.jaldelio.playProxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldelio.playProxy.utils.NativeSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * udp:// and multi:// streams through the proxy: datagrams sent here to 127.0.0.1 reach the player through the
 * native receiver (the stand-in in stubs/native, loaded by the engine as on a device).
 */
@RunWith(RobolectricTestRunner.class)
public class UdpStreamTest {
    /**
     * Thread-safe, because the listener adds to it while the test polls it in awaitErrors.
     */
    private final List<Integer> errors = new CopyOnWriteArrayList<>();
    private DatagramSocket sender;
    /**
     * Kept across send calls, so consecutive sends continue one counter sequence.
     */
    private int counter; // continuity counter of the TS packets sent

    @Before
    public void listen() throws IOException {
        sender = new DatagramSocket();
        ProxyApi.setOnErrorListener(errors::add);
    }

    @After
    public void stop() {
        ProxyApi.stopProxyServer();
        sender.close();
        // These statics outlive a test, so the values that tests change are put back to their
        // defaults.
        Global.udpErrorTimeout = 5000;
        Global.udpErrorLostRatePerSample = 1.0f;
    }

    @Test
    public void relaysUdpAndMulticastAddressStreams() throws Exception {
        int port = freePort();
        for (String url : new String[]{"udp://" + port, "multi://ip:127.0.0.1/port:" + port}) {
            String proxyUrl = ProxyApi.getPlayUrl(url);
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            // Sent before the player connects, so the proxy already holds the data when it is
            // asked.
            send(port, 200, false, sent); // 263200 bytes: more than the 200 KB the proxy waits for
            HttpURLConnection conn = (HttpURLConnection) new URL(proxyUrl).openConnection();
            assertEquals(200, conn.getResponseCode());
            // 7896 bytes are 6 datagrams, or 42 packets; 30 × 7896 = 236880 bytes, less than the
            // 263200 sent.
            byte[] relayed = conn.getInputStream().readNBytes(30 * 7896);
            // The player gets the first bytes sent, in order and unchanged.
            assertArrayEquals(Arrays.copyOf(sent.toByteArray(), relayed.length), relayed);
            conn.disconnect();

            // stopping the proxy stops the receiver: the address is free again
            ProxyApi.stopProxyServer();
            // Binding throws if the receiver still holds the port.
            new DatagramSocket(port, InetAddress.getByName("127.0.0.1")).close();
        }
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void tellsErrorListenerOfStreamFaults() throws Exception {
        // A short timeout makes each no-data fault reach the listener within 400 ms.
        Global.udpErrorTimeout = 400;
        int port = freePort();
        String url = "udp://127.0.0.1:" + port;

        // nothing arrives while the player waits
        assertEquals(404, LocalSource.status(ProxyApi.getPlayUrl(url)));
        // awaitErrors checks the exact count, so each step must add exactly one error.
        awaitErrors(1);

        // the address is taken
        ProxyApi.stopProxyServer();
        // The socket holds the port while the proxy tries to bind it, and the try closes it before
        // the next step.
        try (DatagramSocket taken = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"))) {
            ProxyApi.getPlayUrl(url);
            awaitErrors(2);
        }

        // the stream stops
        ProxyApi.getPlayUrl(url);
        // Ten datagrams, then silence longer than udpErrorTimeout.
        send(port, 10, false, null);
        awaitErrors(3);

        // the PAT changes
        ProxyApi.getPlayUrl(url);
        // Two PATs, with counters 0 and 1, carrying versions 1 and 2.
        sender.send(pat(0, 1, port));
        sender.send(pat(1, 2, port));
        awaitErrors(4);

        // one packet in two is lost for over a second
        Global.udpErrorLostRatePerSample = 0.3f;
        ProxyApi.getPlayUrl(url);
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            send(port, 5, true, null);
        }
        awaitErrors(5);
        // The codes arrive in the order of the five faults above.
        assertEquals("[2001, 2102, 2101, 5010, 2103]", errors.toString());
    }

    @Test
    public void movesToBackupAddressWhenStreamStops() throws Exception {
        Global.udpErrorTimeout = 400;
        int port = freePort();
        int backup = freePort();
        String proxyUrl = ProxyApi.getPlayUrl("multi://ip:127.0.0.1/port:" + port + "/bakip:127.0.0.1/bakport:" + backup);
        send(port, 200, false, null);

        // the stream stops for longer than udpErrorTimeout: the receiver moves to the backup address
        for (long end = System.currentTimeMillis() + 5000; !NativeSocket.drm.isBackup && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(errors.toString(), NativeSocket.drm.isBackup);
        // Put back to the default before the backup is read.
        Global.udpErrorTimeout = 5000;
        AtomicBoolean reading = new AtomicBoolean(true);
        // Keeps feeding the backup address until the read is done. As a daemon thread, it cannot
        // keep the JVM alive.
        Thread backupSender = new Thread(() -> {
            try {
                while (reading.get()) {
                    send(backup, 5, false, null);
                    Thread.sleep(5);
                }
            } catch (Exception ignored) {
            }
        });
        backupSender.setDaemon(true);
        backupSender.start();

        // the player, asking again, reads the backup stream
        HttpURLConnection conn = (HttpURLConnection) new URL(proxyUrl).openConnection();
        assertEquals(200, conn.getResponseCode());
        byte[] relayed = conn.getInputStream().readNBytes(30 * 7896);
        conn.disconnect();
        reading.set(false);
        backupSender.join();
        assertEquals(30 * 7896, relayed.length);
        // The last packet still starts with a sync byte, so 188-byte alignment held through the
        // switch.
        assertEquals(0x47, relayed[relayed.length - 188]);
        assertTrue(errors.toString(), errors.isEmpty());
    }

    private void awaitErrors(int count) throws InterruptedException {
        // Waits up to 5 s for the count, then asserts it exactly, so an extra error also fails.
        for (long end = System.currentTimeMillis() + 5000; errors.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(errors.toString(), count, errors.size());
    }

    private static int freePort() throws IOException {
        // The socket closes on return, so the port is free only until something else binds it.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    // datagrams of seven TS packets (PID 0x100), counted by their continuity counter; lossy leaves every other out
    private void send(int port, int datagrams, boolean lossy, ByteArrayOutputStream copy) throws Exception {
        for (int d = 0; d < datagrams; d++) {
            byte[] data = new byte[7 * 188];
            for (int p = 0; p < 7; p++) {
                // In lossy mode, the counter advances once more before each packet, so the values
                // run 1, 3, 5 … and every packet shows a gap of one.
                counter += lossy ? 1 : 0;
                data[p * 188] = 0x47;
                data[p * 188 + 1] = 0x01;
                data[p * 188 + 3] = (byte) (0x10 | (counter++ & 0x0f));
                // Each payload is filled with its packet's index, d × 7 + p (wrapping at 256), so
                // relayed bytes show their position.
                Arrays.fill(data, p * 188 + 4, p * 188 + 188, (byte) (d * 7 + p));
            }
            sender.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
            if (copy != null) {
                copy.write(data);
            }
            // A 1 ms pause after every fifth datagram.
            if (d % 5 == 4) {
                Thread.sleep(1);
            }
        }
    }

    // a PAT packet of one program (PMT on PID 0x1000) in the given version, with a CRC that tells versions apart
    private static DatagramPacket pat(int counter, int version, int port) throws IOException {
        byte[] p = new byte[188];
        // Bytes after the section are 0xff stuffing.
        Arrays.fill(p, (byte) 0xff);
        // 0x40 sets payload-unit-start on PID 0, and the pointer field is 0. Section length 13
        // covers ts id (2), version (1), section numbers (2), program 1 (2), PID 0x1000 from 0xf0
        // 0x00 (2) and the 4 CRC bytes. The version fills bits 1–5 of 0xc1, so it must be below
        // 32, and the counter must be below 16.
        byte[] head = {0x47, 0x40, 0x00, (byte) (0x10 | counter), 0x00, 0x00, (byte) 0xb0, 13, 0x00, 0x01,
                (byte) (0xc1 | version << 1), 0x00, 0x00, 0x00, 0x01, (byte) 0xf0, 0x00, 0x12, 0x34, 0x56, (byte) version};
        System.arraycopy(head, 0, p, 0, head.length);
        return new DatagramPacket(p, p.length, InetAddress.getByName("127.0.0.1"), port);
    }
}
