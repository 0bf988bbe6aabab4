package com.jaldelio.playProxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The HLS proxy as the app's players use it, against an HLS source served here on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyApiTest {
    private static final byte[] KEY1 = "0123456789abcdef".getBytes();
    private static final byte[] KEY2 = "fedcba9876543210".getBytes();
    /**
     * The same sixteen bytes 0 to 15 written as the playlist's IV attribute, so the proxy decrypts
     * with the IV that encrypt used.
     */
    private static final byte[] IV = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    private static final String IV_HEX = "0x000102030405060708090a0b0c0d0e0f";

    private HttpServer source;
    private String base;
    /**
     * Maps path to body. The handler reads it on each request, so a test can replace a playlist
     * mid-test; a path not in it answers 404.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Method and URI, query included, of each request under /key, in arrival order.
     */
    private final List<String> keyRequests = new CopyOnWriteArrayList<>();
    private final List<Integer> errors = new CopyOnWriteArrayList<>();

    @Before
    public void serveSource() throws IOException {
        source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        source.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/key")) {
                keyRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            if (path.equals("/cut")) { // the connection is lost after the first bytes of the answer
                // A length of 0 makes the answer chunked, so the client gets eight bytes and then
                // a stream that ends without a proper chunked end. It does not get a short body of
                // fixed length.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(KEY1, 0, 8);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
            byte[] body = files.get(path);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        source.start();
        base = "http://127.0.0.1:" + source.getAddress().getPort();
        // Registered before each test; tests compare this list with the codes they expect.
        ProxyApi.setOnErrorListener(errors::add);
    }

    @After
    public void stop() {
        ProxyApi.stopProxyServer();
        source.stop(0);
    }

    @Test
    public void playsHlsSourceThroughLocalProxy() throws Exception {
        // This file's playlist drops empty lines, so the leading "" adds nothing before the
        // segments.
        files.put("/vod/index.m3u8", playlist(0, true, "", "a.ts", "b.ts"));
        files.put("/vod/a.ts", segment(1));
        files.put("/vod/b.ts", segment(2));

        String proxyUrl = ProxyApi.getPlayUrl(base + "/vod/index.m3u8");
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"));

        List<String> tsUrls = mediaLines(text(proxyUrl));
        assertEquals(2, tsUrls.size());
        assertArrayEquals(segment(1), bytes(tsUrls.get(0)));
        assertArrayEquals(segment(2), bytes(tsUrls.get(1)));
        // a segment's own address plays as well
        assertArrayEquals(segment(1), bytes(ProxyApi.getPlayUrl(base + "/vod/a.ts")));

        // After stopProxyServer nothing listens on the proxy's port, so fetching the old address
        // must fail to connect. The empty errors list shows that stopping reports no code.
        ProxyApi.stopProxyServer();
        try {
            bytes(proxyUrl);
            fail("the proxy still answers after stopProxyServer");
        } catch (ConnectException expected) {
        }
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void rewritesPlaylistWithLocalSegments() throws Exception {
        // Segments are rewritten to proxy addresses numbered from the media sequence. With
        // sequence 7 the two entries become 7.ts?seqId=7 and 8.ts?seqId=8, whatever host the
        // source named, and EXTINF shows three decimals.
        files.put("/vod/index.m3u8", playlist(7, true, "", "a.ts", "http://cdn.invalid/b.ts?x=1"));
        String proxyUrl = ProxyApi.getPlayUrl(base + "/vod/index.m3u8");
        // Takes the proxy's port from its address, since the rewritten lines are built with it.
        String port = port(proxyUrl);
        assertEquals("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:7\n"
                        + "#EXTINF:2.500,\nhttp://127.0.0.1:" + port + "/7.ts?seqId=7\n"
                        + "#EXTINF:2.500,\nhttp://127.0.0.1:" + port + "/8.ts?seqId=8\n#EXT-X-ENDLIST\n",
                text(proxyUrl));

        // a live playlist (no ENDLIST) shows at most three segments and no end
        files.put("/live/index.m3u8", playlist(0, false, "", "s0.ts", "s1.ts", "s2.ts", "s3.ts"));
        String live = text(ProxyApi.getPlayUrl(base + "/live/index.m3u8"));
        assertEquals(3, mediaLines(live).size());
        assertFalse(live, live.contains("#EXT-X-ENDLIST"));
    }

    @Test
    public void refreshesLiveSource() throws Exception {
        for (int i = 0; i < 6; i++) {
            files.put("/live/s" + i + ".ts", segment(10 + i));
        }
        files.put("/live/index.m3u8", playlist(0, false, "", "s0.ts", "s1.ts", "s2.ts", "s3.ts"));
        String proxyUrl = ProxyApi.getPlayUrl(base + "/live/index.m3u8");
        List<String> first = mediaLines(text(proxyUrl));
        // The live list starts at the source's first segment, seqId=0. Its third entry is s2,
        // hence segment(12).
        assertTrue(first.get(0), first.get(0).endsWith("seqId=0"));
        assertArrayEquals(segment(12), bytes(first.get(2)));

        // the source moves on; the proxy reads it again and drops what the player has passed
        files.put("/live/index.m3u8", playlist(2, false, "", "s2.ts", "s3.ts", "s4.ts", "s5.ts"));
        List<String> next = first;
        // Polls every 200 ms for up to 10 s until the last entry is seqId=4, since the proxy reads
        // the live source again in the background.
        for (long end = System.currentTimeMillis() + 10000; !next.get(next.size() - 1).endsWith("seqId=4") && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            next = mediaLines(text(proxyUrl));
        }
        // The window moved from seqIds 0-2 to 2-4. Its last entry serves s4, that is segment(14).
        assertTrue(next.toString(), next.size() == 3 && next.get(0).endsWith("seqId=2") && next.get(2).endsWith("seqId=4"));
        assertArrayEquals(segment(14), bytes(next.get(2)));
    }

    @Test
    public void decryptsSegmentsOfKeyedPlaylist() throws Exception {
        files.put("/key1", KEY1);
        files.put("/key2", KEY2);
        // Each segment has its own key, so the proxy must switch keys at the second EXT-X-KEY tag.
        files.put("/enc/a.ts", encrypt(segment(1), KEY1));
        files.put("/enc/b.ts", encrypt(segment(2), KEY2));
        files.put("/enc/index.m3u8", playlist(0, true,
                "#EXT-X-KEY:METHOD=AES-128,URI=\"" + base + "/key1?version=1\",IV=" + IV_HEX + "\n", "a.ts",
                "#EXT-X-KEY:METHOD=AES-128,URI=\"" + base + "/key2?version=2\",IV=" + IV_HEX + "\n", "b.ts"));

        String m3u8 = text(ProxyApi.getPlayUrl(base + "/enc/index.m3u8"));
        // The proxy serves the segments already decrypted, so no key tag reaches the player.
        assertFalse(m3u8, m3u8.contains("EXT-X-KEY"));
        List<String> tsUrls = mediaLines(m3u8);
        assertArrayEquals(segment(1), bytes(tsUrls.get(0)));
        assertArrayEquals(segment(2), bytes(tsUrls.get(1)));
        // Each key is fetched once with POST, keeping its query, in playlist order.
        assertEquals("[POST /key1?version=1, POST /key2?version=2]", keyRequests.toString());
    }

    @Test
    public void tellsErrorListenerOfFailingSource() throws Exception {
        // playlist missing at the source: its http status
        ProxyApi.getPlayUrl(base + "/missing.m3u8");
        // The failure arrives through the listener rather than from getPlayUrl, so the test waits
        // for the code.
        awaitErrors(1);
        assertEquals(404, (int) errors.get(0));

        // no server at all: 1004
        ServerSocket gone = new ServerSocket(0);
        int freePort = gone.getLocalPort();
        gone.close();
        ProxyApi.getPlayUrl("http://127.0.0.1:" + freePort + "/index.m3u8");
        awaitErrors(2);
        assertEquals(1004, (int) errors.get(1));

        // key server refuses: 1101
        files.put("/enc/index.m3u8", playlist(0, true,
                "#EXT-X-KEY:METHOD=AES-128,URI=\"" + base + "/key9\",IV=" + IV_HEX + "\n", "a.ts"));
        // /key9 is not among the files, so the key request gets 404.
        ProxyApi.getPlayUrl(base + "/enc/index.m3u8");
        awaitErrors(3);
        assertEquals(1101, (int) errors.get(2));

        // key server's answer cut off: 1101 too
        files.put("/enc/index.m3u8", playlist(0, true,
                "#EXT-X-KEY:METHOD=AES-128,URI=\"" + base + "/cut\",IV=" + IV_HEX + "\n", "a.ts"));
        ProxyApi.getPlayUrl(base + "/enc/index.m3u8");
        // Only the count is checked here; the code itself is checked in the full list below.
        awaitErrors(4);

        // segments missing: 1007, told once in a play session
        files.put("/vod/index.m3u8", playlist(0, true, "", "a.ts", "b.ts"));
        List<String> tsUrls = mediaLines(text(ProxyApi.getPlayUrl(base + "/vod/index.m3u8")));
        // status() reads the code without asserting 200, so both 404s can be checked.
        assertEquals(404, status(tsUrls.get(0)));
        assertEquals(404, status(tsUrls.get(1)));
        awaitErrors(5);
        // Waiting past the fifth error lets a second 1007, reported for the other segment, show up
        // in the list below.
        Thread.sleep(200);
        // errors is never cleared within a test, so this checks all five codes in order.
        assertEquals("[404, 1004, 1101, 1101, 1007]", errors.toString());
    }

    @Test
    public void playsLiveChannelOfEpgById() throws Exception {
        // the EPG answers the channel's address in Base64; a live channel is asked for without start and end
        Global.itvContent.EPGDomain = base;
        files.put("/api/Play", Base64.getEncoder().encode(("{\"MainDomain\":\"" + base.substring(7)
                + "\",\"Path\":\"live/index.m3u8\",\"ResultCode\":0,\"ResultDesc\":\"\"}").getBytes()));
        files.put("/live/index.m3u8", playlist(0, false, "", "s0.ts"));
        files.put("/live/s0.ts", segment(5));
        // The proxy resolves the channel id through /api/Play on the EPG domain and then plays the
        // resulting playlist.
        List<String> tsUrls = mediaLines(text(ProxyApi.getPlayUrl("channelid://?channelId=7")));
        assertArrayEquals(segment(5), bytes(tsUrls.get(0)));
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void servesMonitorPageAtM() throws Exception {
        files.put("/vod/index.m3u8", playlist(0, true, "", "a.ts"));
        String proxyUrl = ProxyApi.getPlayUrl(base + "/vod/index.m3u8");
        // The monitor address is built on the proxy's own port, which also serves /m.
        Global.setMonitorAddress("ws://127.0.0.1:" + port(proxyUrl) + "/monitor");
        String page = text("http://127.0.0.1:" + port(proxyUrl) + "/m");
        // the page that setMonitorAddress made, compared without being shown
        assertFalse("unavailable".equals(page));
        assertTrue(page.equals(Global.monitorHtml));
    }

    @Test
    public void servesFileWithRange() throws Exception {
        File file = File.createTempFile("movie", ".ts");
        Files.write(file.toPath(), segment(3));
        String proxyUrl = ProxyApi.getPlayUrl("file://" + file.getPath());
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"));

        HttpURLConnection conn = (HttpURLConnection) new URL(proxyUrl).openConnection();
        conn.setRequestProperty("Range", "bytes=100-199");
        // bytes=100-199 is inclusive, so 100 bytes come back, matching copyOfRange's exclusive end
        // of 200. The total is given as '*'.
        assertEquals(206, conn.getResponseCode());
        assertEquals("bytes 100-199/*", conn.getHeaderField("Content-Range"));
        try (InputStream in = conn.getInputStream()) {
            assertArrayEquals(Arrays.copyOfRange(segment(3), 100, 200), in.readAllBytes());
        }
        file.delete();
    }

    @Test
    public void servesAppAssetByLocalUrl() throws Exception {
        // the app's context, which MyApplication hands to the engine, opens the asset
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/1.json")), bytes(ProxyApi.getPlayUrl("local://1.json")));
    }

    private void awaitErrors(int count) throws InterruptedException {
        // Polls every 20 ms for up to 5 s. The assertion asks for exactly count, so an extra error
        // fails as well as a missing one.
        for (long end = System.currentTimeMillis() + 5000; errors.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(errors.toString(), count, errors.size());
    }

    private static byte[] playlist(int sequence, boolean end, String... lines) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
        for (String line : lines) {
            // An empty line adds nothing here, while a '#' line goes in as given and needs its own
            // newline.
            sb.append(line.isEmpty() || line.startsWith("#") ? line : "#EXTINF:2.5,\n" + line + "\n");
        }
        return (sb + (end ? "#EXT-X-ENDLIST\n" : "")).getBytes();
    }

    // 2000 bytes that tell the segments apart
    private static byte[] segment(int n) {
        // Byte i is (n * 31 + i) mod 256; segment(10 + i) is how the live tests tell s0 to s5
        // apart.
        byte[] data = new byte[2000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (n * 31 + i);
        }
        return data;
    }

    private static byte[] encrypt(byte[] plain, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(plain);
    }

    private static List<String> mediaLines(String m3u8) {
        List<String> urls = new ArrayList<>();
        for (String line : m3u8.split("\n")) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                urls.add(line);
            }
        }
        return urls;
    }

    private static String port(String url) {
        return url.replaceAll("http://127.0.0.1:(\\d+)/.*", "$1");
    }

    private static String text(String url) throws IOException {
        return new String(bytes(url), "UTF-8");
    }

    private static int status(String url) throws IOException {
        // Returns the status, 404 included, without reading a body.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    private static byte[] bytes(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The url is the assertion message, so a failed fetch names the address that failed.
        assertEquals(url, 200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
