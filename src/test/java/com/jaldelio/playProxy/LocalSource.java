package com.jaldelio.playProxy;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An HLS source on 127.0.0.1 for the engine's tests: it serves the files put in it (a missing one answers 404, a
 * number put in statuses answers that status) and keeps who asked, and the helpers read what the proxy gives.
 */
class LocalSource {
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    final Map<String, String> agents = new ConcurrentHashMap<>(); // the last User-Agent that asked for each path
    final HttpServer server;
    final String base;

    LocalSource() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // ConcurrentHashMap takes no null values, so a request without a User-Agent stores the
            // text "null".
            agents.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
            byte[] body = files.get(path);
            // A status put in statuses wins even over a file that is present; otherwise a missing
            // file gives 404 and a present one 200.
            int status = statuses.getOrDefault(path, body == null ? 404 : 200);
            // A length of -1 means no body, so any status but 200 sends headers only.
            exchange.sendResponseHeaders(status, status != 200 ? -1 : body.length);
            if (status == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Lines starting with '#' go in as given and need their own newline. Every other line becomes
     * a 2.5 s entry, so "a.ts" adds "#EXTINF:2.5,\na.ts\n".
     */
    static byte[] playlist(int sequence, boolean end, String... lines) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
        for (String line : lines) {
            sb.append(line.startsWith("#") ? line : "#EXTINF:2.5,\n" + line + "\n");
        }
        return (sb + (end ? "#EXT-X-ENDLIST\n" : "")).getBytes();
    }

    // 2000 bytes that tell the segments apart
    static byte[] segment(int n) {
        byte[] data = new byte[2000];
        for (int i = 0; i < data.length; i++) {
            // Byte i is (n * 31 + i) mod 256, so segment(1) starts 31, 32, 33 and segment(0)
            // starts 0, 1, 2.
            data[i] = (byte) (n * 31 + i);
        }
        return data;
    }

    static List<String> mediaLines(String m3u8) {
        List<String> urls = new ArrayList<>();
        for (String line : m3u8.split("\n")) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                urls.add(line);
            }
        }
        return urls;
    }

    static String text(String url) throws IOException {
        return new String(bytes(url), "UTF-8");
    }

    static int status(String url) throws IOException {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    static byte[] bytes(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
