package com.jaldelio.playProxy;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;

/**
 * The HLS proxy engine on the user's input, as an app calls it: -Durl=<HLS address> is played through
 * ProxyApi.getPlayUrl, then through PlayApi.getPlayUrl with the bitrate index -Dbitrate (default 0), each read as a
 * player reads it (the local playlist, then its first segment); then OfflineApi.addTask downloads it (at most
 * -DmaxSpeed bytes a second, default no limit), its progress is printed and its offline address read back. A udp://
 * or multi:// address is played through ProxyApi and the native receiver, from a sender of TS packets that this
 * example starts on this machine. What the engine's error and info listeners get is printed as it comes. The
 * stand-in server (stubs/server) is started first, so its streams such as http://hls.epg.example/live/101/index.m3u8
 * play. Not a test (surefire runs it only when named):
 * mvn -B -q test -Dtest=ProxyExample -Dsurefire.failIfNoSpecifiedTests=false -Durl=... [-Dbitrate=N] [-DmaxSpeed=N]
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyExample {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        StandInServer.start();
        String url = System.getProperty("url", "http://hls.epg.example/live/101/index.m3u8");
        int bitrate = Integer.getInteger("bitrate", 0);
        ProxyApi.setOnErrorListener(code -> System.out.println("   error listener: " + code));
        PlayApi.setOnErrorListener(code -> System.out.println("   error listener: " + code));
        PlayApi.setOnInfoListener((code, extra) -> System.out.println("   info listener: " + code + " " + extra));

        System.out.println("> ProxyApi.getPlayUrl(\"" + url + "\")");
        if (url.startsWith("udp://") || url.startsWith("multi://")) {
            udp(url);
            return;
        }
        play(ProxyApi.getPlayUrl(url));
        // Each API's proxy server is stopped after its read, so the next step runs without the
        // previous one's proxy.
        ProxyApi.stopProxyServer();

        System.out.println("> PlayApi.getPlayUrl(\"" + url + "\", " + bitrate + ", …)");
        play(PlayApi.getPlayUrl(url, bitrate, "ut", 1, 2, 3, "sign", 4));
        PlayApi.stopProxyServer();

        System.out.println("> OfflineApi.addTask(context, \"" + url + "\", " + bitrate + ", …)");
        // An unset -DmaxSpeed gives 0, which the class comment takes as no limit.
        OfflineApi.setSettings(context, true, Integer.getInteger("maxSpeed", 0));
        OfflineTask task;
        // A RuntimeException from addTask is printed and the example ends, rather than failing the
        // run.
        try {
            task = OfflineApi.addTask(context, url, bitrate, "user", 1, 2, 3, "1.0", 4, new File(context.getCacheDir(), "offline").getPath());
        } catch (RuntimeException e) {
            System.out.println("   threw " + e);
            return;
        }
        // An error at add time leaves nothing to poll.
        if (task.getProxyError() != null) {
            System.out.println("   error " + task.getProxyError().getErrorCode());
            return;
        }
        String id = task.getTaskId(), last = "";
        // Polls every 100 ms and stops only after 10 s with no new status line: each change resets
        // the clock, so a long steady download is never cut off.
        for (long changed = System.currentTimeMillis(); System.currentTimeMillis() - changed < 10000; Thread.sleep(100)) {
            task = OfflineApi.getTask(context, id);
            String now = "task " + id + ": " + task.getStatus() + ", " + task.getTsDownloadedNum() + " of " + task.getTsTotalNum()
                    + " segments, progress " + Math.round(task.getProgress() * 100) + "%"
                    + (task.getProxyError() == null ? "" : ", error " + task.getProxyError().getErrorCode());
            // A line is printed only when it differs from the last one, so an unchanged task
            // prints nothing.
            if (!now.equals(last)) {
                System.out.println("   " + (last = now));
                changed = System.currentTimeMillis();
            }
            // finished and failed are the states that end the wait early.
            if (task.getStatus() == OfflineTaskStatus.finished || task.getStatus() == OfflineTaskStatus.failed) break;
        }
        // A task still ready or running here is one whose 10 s without change ran out.
        if (task.getStatus() == OfflineTaskStatus.ready || task.getStatus() == OfflineTaskStatus.running) {
            System.out.println("   (no change for 10 s)");
        } else if (task.getStatus() == OfflineTaskStatus.finished) {
            System.out.println("> PlayApi.getPlayUrlOffline(context, \"" + id + "\")");
            play(PlayApi.getPlayUrlOffline(context, id));
            PlayApi.stopProxyServer();
        }
        // The task is removed whatever state it ended in.
        OfflineApi.removeTask(context, id);
    }

    /** Reads the address as a player does: the playlist, then its first segment; waits for what the listeners get. */
    private static void play(String address) throws Exception {
        System.out.println("   play address: " + address);
        // A status other than 200 gives null: nothing is printed and no segment is read.
        byte[] playlist = read(address);
        if (playlist != null) {
            String text = new String(playlist, "UTF-8");
            for (String line : text.split("\n")) System.out.println("   | " + line);
            List<String> segments = LocalSource.mediaLines(text);
            // Segment lines can be relative, so they are resolved against the playlist's address
            // as a player does. For example, "seg0.ts" on .../live/101/index.m3u8 gives
            // .../live/101/seg0.ts.
            if (!segments.isEmpty()) read(new URL(new URL(address), segments.get(0)).toString());
        }
        // Leaves 1.5 s for the listeners' output before the caller stops the proxy.
        Thread.sleep(1500);
    }

    private static byte[] read(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        int status = conn.getResponseCode();
        // getInputStream throws on an error status, so the body is read only on 200.
        byte[] body = status == 200 ? conn.getInputStream().readAllBytes() : null;
        System.out.println("   read " + address + " -> " + status + (body == null ? "" : ", " + body.length + " bytes"));
        return body;
    }

    /** A sender of TS packets to the address, then the stream as the player reads it from the proxy. */
    private static void udp(String url) throws Exception {
        String host = url.startsWith("multi://") ? url.replaceAll(".*/ip:([^/]*).*", "$1") : url.replaceAll("udp://@?(([^:]*):)?\\d+$", "$2");
        int port = Integer.parseInt(url.replaceAll(url.startsWith("multi://") ? ".*/port:(\\d+).*" : ".*?(\\d+)$", "$1"));
        InetAddress to = InetAddress.getByName(host.isEmpty() ? "127.0.0.1" : host);
        DatagramSocket socket = new DatagramSocket();
        Thread sender = new Thread(() -> {
            // Seven 188-byte TS packets make a 1316-byte datagram.
            byte[] data = new byte[7 * 188];
            // Runs until udp() closes the socket. A send on the closed socket throws, and the
            // thread returns.
            for (int counter = 0; !socket.isClosed(); ) {
                for (int p = 0; p < 7; p++, counter++) {
                    // Sync byte 0x47. Bytes 1 and 2 give PID 0x100. Byte 3 is payload-only (0x10)
                    // with a continuity counter that rises by one per packet, so the stream shows
                    // no gaps.
                    data[p * 188] = 0x47;
                    data[p * 188 + 1] = 0x01;
                    data[p * 188 + 3] = (byte) (0x10 | (counter & 0x0f));
                }
                try {
                    socket.send(new DatagramPacket(data, data.length, to, port));
                    // The counter rises by 7 per datagram, so this is a 1 ms pause every 5
                    // datagrams to keep the sender from flooding the receiver.
                    if (counter % 35 == 0) Thread.sleep(1);
                } catch (IOException | InterruptedException e) {
                    return;
                }
            }
        });
        // The play address is asked for before the sender starts, so the proxy is set up for the
        // address before any datagram goes out.
        String address = ProxyApi.getPlayUrl(url);
        System.out.println("   play address: " + address);
        System.out.println("   sender: TS packets (PID 0x100, 7 in a datagram) to " + to.getHostAddress() + ":" + port);
        sender.start();
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        int status = conn.getResponseCode();
        if (status == 200) {
            try (InputStream in = conn.getInputStream()) {
                // Reads up to 100 packets. Fewer come back only if the stream ends first.
                byte[] stream = in.readNBytes(100 * 188);
                int packets = 0;
                // Counts sync bytes at each 188-byte boundary. A relay that lost packet alignment
                // would show fewer packets than bytes / 188.
                for (int i = 0; i < stream.length; i += 188) packets += stream[i] == 0x47 ? 1 : 0;
                System.out.println("   read " + address + " -> 200, " + stream.length + " bytes, " + packets + " TS packets");
            }
        } else {
            System.out.println("   read " + address + " -> " + status);
        }
        conn.disconnect();
        ProxyApi.stopProxyServer();
        // The proxy is stopped first, then the socket is closed to end the sender, and the sleep
        // gives the sender thread time to exit.
        socket.close();
        Thread.sleep(500);
    }
}
