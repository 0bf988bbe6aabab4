package com.soldalio.dtmb.testbluy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zhouyou.http.EasyHttp;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's servers for a test, on this machine behind the JVM's proxy settings: http as the http proxy, https
 * through CONNECT to a TLS server whose certificate (made once with keytool) the JVM trusts. A route answers a path
 * with a body (null: 404); each request is kept as "METHOD url body".
 */
public class Portal implements AutoCloseable {
    public final Map<String, BiFunction<HttpExchange, String, String>> routes = new ConcurrentHashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket connect;

    public Portal() throws Exception {
        File store = new File("target/portal.p12");
        if (!store.exists()) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                    "-storetype", "PKCS12", "-storepass", "portal", "-alias", "portal", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=portal", "-ext", "SAN=dns:api.service.example,dns:www.api-server.example")
                    .inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "portal".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "portal".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        InetSocketAddress local = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        http = HttpServer.create(local, 0);
        http.createContext("/", this::answer);
        http.start();
        https = HttpsServer.create(local, 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::answer);
        https.start();
        connect = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!connect.isClosed()) {
                try {
                    tunnel(connect.accept());
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "portal");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // EasyHttp's client, made when the app started, takes the trust anew.
        EasyHttp.init(RuntimeEnvironment.getApplication());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(connect.getLocalPort()));
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String url = exchange.getRequestURI().isAbsolute() ? exchange.getRequestURI().toString()
                : "https://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI();
        requests.add(exchange.getRequestMethod() + " " + url + " " + body);
        BiFunction<HttpExchange, String, String> route = routes.get(exchange.getRequestURI().getPath());
        String answer = route == null ? null : route.apply(exchange, body);
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers a CONNECT, then joins the client to the TLS server. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        for (int state = 0; state < 4; ) {
            int c = in.read();
            if (c < 0) return;
            state = (c == '\r' || c == '\n') ? state + 1 : 0;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
        pump(client, server);
        pump(server, client);
    }

    private static void pump(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() throws IOException {
        connect.close();
        http.stop(0);
        https.stop(0);
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }
}
