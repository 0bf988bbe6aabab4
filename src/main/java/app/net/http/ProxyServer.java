/*
 * Each accepted connection gets a daemon thread that reads the request line and headers, builds an
 * HttpRequest with the path, raw query parameters and lower-cased header names, and hands it to
 * the subclass's handleRequest. The Response it returns picks how to write from the fields its
 * constructor set: a ts relay, a udp ring stream, a fixed body, or an input stream with or without
 * a byte range. Open client sockets are tracked in clientSockets under the server's monitor, and
 * the relay fields currentIndex, currentOffset and currentPath are shared by all requests of one
 * server.
 */
package app.net.http;

import app.m3u8.M3u8ProxyManager;
import app.m3u8.M3u8Util;
import app.playlist.HttpResponse;

import com.jaldelio.playProxy.Global;
import com.jaldelio.playProxy.PlayApi;
import com.jaldelio.playProxy.utils.NativeSocket;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP server on 127.0.0.1 for the player: one thread accepts, each request is served on its own thread and
 * answered with the Response that handleRequest gives, then the connection is closed.
 */
public abstract class ProxyServer {
    /**
     * Loopback port given at construction; each start binds it anew.
     */
    private final int port;
    public ServerSocket serverSocket;
    /**
     * Sockets of requests still being served; the accept thread adds them and serve removes them,
     * both under this server's monitor.
     */
    public final List<Socket> clientSockets = new ArrayList<>();
    public Thread serverThread;
    public int currentIndex = -1;   // request session streaming the native udp ring, -1 for none
    public long currentOffset = 0;  // bytes relayed to the player since the proxy started
    public String currentPath = ""; // what is relayed

    public ProxyServer(int port) {
        this.port = port;
    }

    /**
     * Runs on the request's own thread, so several calls can run at once; a null result makes send
     * throw, which serve logs before closing the connection.
     */
    public abstract Response handleRequest(Request request);

    /**
     * Binds the port and starts accepting; it may be called again after the server socket was closed.
     */
    public void start() throws IOException {
        // A fresh socket on each start lets a restart bind again; reuse address allows rebinding
        // while old connections linger.
        final ServerSocket socket = new ServerSocket();
        try {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress("127.0.0.1", port));
        } catch (IOException e) {
            // The unbound socket is closed before rethrowing, and serverSocket keeps its earlier
            // value.
            socket.close();
            throw e;
        }
        // Stored only after the bind succeeded.
        serverSocket = socket;
        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop watches its own socket, not the field, so an older accept thread stops
                // when its socket closes even after a restart replaced serverSocket.
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        synchronized (ProxyServer.this) {
                            clientSockets.add(client);
                        }
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "proxy request");
                        thread.setDaemon(true);
                        thread.start();
                    } catch (IOException e) {
                        // Closing the socket ends accept with an exception, after which the loop
                        // test exits.
                        M3u8Util.logDebug("m3u8", "proxy accept ended: " + e.toString());
                    }
                }
            }
        }, "proxy server " + port);
        serverThread.setDaemon(true);
        serverThread.start();
    }

    public boolean isRunning() {
        // serverThread is tested first; it is set after serverSocket, so serverSocket is non-null
        // whenever serverThread is.
        return serverThread != null && serverThread.isAlive() && !serverSocket.isClosed();
    }

    public boolean getState() {
        return isRunning();
    }

    public int getPort() {
        return port;
    }

    private void serve(Socket client) {
        try {
            // ISO-8859-1 maps each byte to one char, so header bytes are read unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            String line = reader.readLine();
            // A closed connection or a request line without a target, e.g. a bare GET, is dropped
            // without a reply.
            if (line == null || line.split(" ").length < 2) {
                return;
            }
            HttpRequest request = new HttpRequest();
            request.socket = client;
            // The request target, e.g. /play?id=7&x for GET /play?id=7&x HTTP/1.1.
            String target = line.split(" ")[1];
            int query = target.indexOf('?');
            // Everything before the first ? is the path, taken without url decoding.
            request.path = query < 0 ? target : target.substring(0, query);
            if (query > -1) {
                for (String pair : target.substring(query + 1).split("&")) {
                    int equals = pair.indexOf('=');
                    // A pair without = maps to an empty value, e.g. x in the example gives an
                    // empty string; a repeated name keeps its last value.
                    request.params.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : pair.substring(equals + 1));
                }
            }
            // Headers end at the first empty line or the end of the stream; any request body is
            // not read.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                // Lines with no name before the colon are skipped; a repeated header keeps its
                // last value.
                if (colon > 0) {
                    request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            handleRequest(request).send(client.getOutputStream());
        } catch (Exception e) {
            M3u8Util.logDebug("m3u8", "proxy request ended: " + e.toString());
        } finally {
            try {
                // The connection is closed after one response, matching the Connection: close
                // header.
                client.close();
            } catch (IOException ignored) {
            }
            synchronized (this) {
                clientSockets.remove(client);
            }
        }
    }

    public static class Request {
    }

    public static class HttpRequest extends Request {
        public int requestId;
        public Map<String, String> headers = new HashMap<>(); // names in lower case
        public String path;
        public Map<String, String> params = new HashMap<>();  // values as they are in the url, encoded
        public Socket socket;
    }

    /**
     * Inner class, so each Response updates the relay fields of the server it belongs to.
     */
    public class Response {
        public enum Status {
            OK(200, "OK"), PARTIAL_CONTENT(206, "Partial Content"), NOT_FOUND(404, "Not Found"), INTERNAL_ERROR(500, "Internal Server Error");

            public final int code;
            public final String description;

            Status(int code, String description) {
                this.code = code;
                this.description = description;
            }
        }

        public Status status;
        public String mimeType;
        private byte[] body = new byte[0];
        private InputStream stream;
        /**
         * -1 means no range; when set, rangeEnd is inclusive.
         */
        private int rangeStart = -1;
        private int rangeEnd = -1;
        private String tsUrl;
        private byte[] key;
        private byte[] iv;
        private String udpAddress;
        private int sessionId;
        private Socket socket;

        public Response(Status status, String mimeType, String text) {
            this.status = status;
            this.mimeType = mimeType;
            this.body = HttpUtils.toUtf8Bytes(text);
        }

        public Response(Status status, String mimeType, InputStream stream) {
            this.status = status;
            this.mimeType = mimeType;
            this.stream = stream;
        }

        public Response(Status status, String mimeType, InputStream stream, int rangeStart, int rangeEnd) {
            this(status, mimeType, stream);
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
        }

        /**
         * Streams the native udp ring (NativeSocket) from writeOffset on, while this request is the latest and the
         * native stream has not been restarted.
         */
        public Response(Status status, String mimeType, String ip, int port, int sessionId, Socket socket) {
            this(status, mimeType, (InputStream) null);
            this.udpAddress = ip + ":" + port;
            this.sessionId = sessionId;
            this.socket = socket;
        }

        /**
         * Relays the ts (an http url, or a file of an offline task), AES-128-CBC decrypted when a key is given.
         */
        public Response(Status status, String mimeType, String tsUrl, byte[] key, byte[] iv, Socket socket) {
            this(status, mimeType, (InputStream) null);
            this.tsUrl = tsUrl;
            this.key = key;
            this.iv = iv;
            this.socket = socket;
        }

        public void send(OutputStream out) throws Exception {
            // Sources are tried in order: ts url, udp address, fixed body, ranged stream, whole
            // stream.
            if (tsUrl != null) {
                sendTs(out);
            } else if (udpAddress != null) {
                sendUdp(out);
            } else if (stream == null) {
                writeHeader(out, status, body.length, "");
                out.write(body);
            } else if (rangeStart > -1) {
                stream.skip(rangeStart);
                writeHeader(out, status, rangeEnd - rangeStart + 1, "Content-Range: bytes " + rangeStart + "-" + rangeEnd + "/*\r\n");
                copy(stream, out, rangeEnd - rangeStart + 1);
            } else {
                // Length unknown, so no Content-Length is sent and the closing connection marks
                // the end.
                writeHeader(out, status, -1, "");
                copy(stream, out, Long.MAX_VALUE);
            }
            out.flush();
        }

        private void writeHeader(OutputStream out, Status status, long length, String more) throws IOException {
            // Content-Length is sent only for a length of 0 or more; more holds extra header
            // lines, each ending in CRLF.
            String header = "HTTP/1.1 " + status.code + " " + status.description + "\r\nContent-Type: " + mimeType
                    + "\r\nConnection: close\r\n" + (length < 0 ? "" : "Content-Length: " + length + "\r\n") + more + "\r\n";
            out.write(header.getBytes("ISO-8859-1"));
        }

        private long copy(InputStream in, OutputStream out, long limit) throws IOException {
            byte[] buffer = new byte[32 * 1024];
            long total = 0;
            try {
                // Each read asks for no more than the bytes still allowed, so the limit is not
                // passed; a read that returns nothing stops the copy.
                for (int len; total < limit && (len = in.read(buffer, 0, (int) Math.min(buffer.length, limit - total))) > 0; total += len) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The source is closed even when writing fails.
                in.close();
            }
            return total;
        }

        private void sendTs(OutputStream out) throws Exception {
            long begin = System.currentTimeMillis();
            InputStream in;
            long length;
            try {
                // Urls starting with http in any case are fetched; anything else is read as a
                // local file path.
                if (tsUrl.toLowerCase().startsWith("http")) {
                    HttpResponse res = M3u8HttpClient.getStream(tsUrl, Global.tsTimeout, Global.tsRetryTimes);
                    in = res.stream;
                    length = res.contentLength;
                } else {
                    in = new FileInputStream(tsUrl);
                    length = new File(tsUrl).length();
                }
            } catch (Exception e) {
                M3u8Util.logError("m3u8", "download ts failed: " + e.toString());
                // A second line with tag m3u8_err_throw carries code 1007 for sinks that watch
                // that tag.
                M3u8Util.logError("m3u8_err_throw", String.valueOf(1007));
                // The player gets a 404 with no body, and nothing is relayed or counted.
                writeHeader(out, Status.NOT_FOUND, 0, "");
                return;
            }
            if (key != null) {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Without an iv, sixteen zero bytes are used.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv != null ? iv : new byte[16]));
                in = new CipherInputStream(in, cipher);
                // Padding makes the decrypted size differ from the stored size, so no
                // Content-Length is sent.
                length = -1;
            }
            currentPath = tsUrl;
            writeHeader(out, status, length, "");
            long bytes = copy(in, out, Long.MAX_VALUE);

            // the relay speed (bytes per second) of the last segments picks the bitrate of the next ones
            int speed = (int) (bytes * 1000 / Math.max(1, System.currentTimeMillis() - begin));
            // E.g. 500000 bytes in 250 ms give 2000000 bytes per second; the 1 ms floor avoids
            // dividing by zero.
            Global.downloadSpeedLastTs = speed;
            List<Integer> samples = M3u8ProxyManager.InstanceHolder.INSTANCE.speedSamples;
            synchronized (samples) {
                samples.add(speed);
                // Keeps the latest 8 samples, dropping the oldest.
                if (samples.size() > 8) {
                    samples.remove(0);
                }
            }
            M3u8Util.notifyInfo(PlayApi.INFO_CODE_DOWNLOAD_SPEED, speed);
            relayed(bytes, Global.startPlayBuffer);
        }

        private void sendUdp(OutputStream out) throws Exception {
            // Claiming currentIndex ends the loop of any earlier udp request, so one session
            // streams at a time.
            currentIndex = sessionId;
            currentPath = udpAddress;
            // Remembered so a restart of the native stream, which changes bufferIndex, ends this
            // request.
            int bufferIndex = NativeSocket.bufferIndex;
            writeHeader(out, status, -1, "");
            while (currentIndex == sessionId && bufferIndex == NativeSocket.bufferIndex && !socket.isClosed()) {
                // writeOffset trails readOffset; each step sends one buffer of a 640-slot ring,
                // e.g. offset 1283 reads slot 3.
                if (NativeSocket.writeOffset < NativeSocket.readOffset) {
                    out.write(NativeSocket.bufferPool.get((int) (NativeSocket.writeOffset % 640)));
                    NativeSocket.writeOffset++;
                    // Each buffer counts as bufferSize bytes toward the udp start-play threshold.
                    relayed(NativeSocket.bufferSize, Global.startPlayBufferUdp);
                } else {
                    // Waits 10 ms when caught up instead of spinning.
                    Thread.sleep(10);
                }
            }
        }

        // counts the bytes of this proxy session and tells when the start-play buffer has reached the player
        private void relayed(long bytes, int startPlayBuffer) {
            currentOffset += bytes;
            // Logs on every call once the total reaches the threshold while
            // Global.raisedStartPlayBuffer is false, e.g. with threshold 1000, totals of 600 then
            // 1200 log only on the second call.
            if (!Global.raisedStartPlayBuffer && currentOffset >= startPlayBuffer) {
                M3u8Util.logInfo("m3u8_info_throw_BufferEnd", String.valueOf(currentOffset));
            }
        }
    }
}
