/*
 * Fetches playlist URLs over HTTP with retries; the four public request methods all delegate to
 * execute with start 0 and differ only in method, body and whether the response is fully read.
 * execute maps the URL through Global.getSwitchedUrl, rewrites the host to an IP when SyncHelper
 * supplies one, and loops over attempts, switching CDN between failures. An HTTP status of 400 or
 * above ends the loop at once. Each connection in progress sits in the shared connections list
 * under lock, so releaseAll on another thread can disconnect it.
 */
package app.net.http;

import android.net.Uri;

import app.error.StatusException;
import app.m3u8.M3u8Util;
import app.playlist.HttpResponse;

import com.jaldelio.playProxy.Global;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class M3u8HttpClient {
    /**
     * Built with default key and trust managers, and stays null if init fails. execute installs
     * its socket factory only when Global.enableHttpsVerify is false.
     */
    public static SSLContext sslContext;
    public static final Object lock = new Object();
    /**
     * Connections currently in an attempt or a body read; every access holds lock.
     */
    public static List<HttpURLConnection> connections = new ArrayList<>();

    static {
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
        } catch (Exception e) {
            M3u8Util.logDebug("m3u8", "init ssl context failure: " + e.toString());
        }
        sslContext = context;
    }

    /**
     * The body string is encoded with the platform default charset, and the whole response body is
     * returned as bytes.
     */
    public static byte[] postBytes(String urlStr, String postBytes, int timeoutMillis, int tryTimes) throws Exception {
        HttpResponse response = execute("POST", urlStr, postBytes, timeoutMillis, tryTimes, 0, true);
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "requested url: %s, start: %d", urlStr, 0));
        return response.bytes;
    }

    public static String getText(String urlStr, int timeoutMillis, int tryTimes) throws Exception {
        HttpResponse response = execute("GET", urlStr, null, timeoutMillis, tryTimes, 0, true);
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "requested url: %s, start: %d", urlStr, 0));
        return response.text;
    }

    public static HttpResponse getResponse(String url, int timeoutMillis, int retries) throws Exception {
        HttpResponse response = execute("GET", url, null, timeoutMillis, retries, 0, true);
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "requested url: %s, start: %d", url, 0));
        return response;
    }

    /**
     * Leaves the body unread: the caller gets the open, possibly gunzipped stream and must read
     * and close it. By then the connection has been removed from connections, so releaseAll cannot
     * abort it.
     */
    public static HttpResponse getStream(String urlStr, int timeoutMillis, int tryTimes) throws Exception {
        return execute("GET", urlStr, null, timeoutMillis, tryTimes, 0, false);
    }

    public static HttpResponse execute(String method, String urlStr, String postBytes, int timeoutMillis, int tryTimes, int start, boolean readall) throws Exception {
        HttpURLConnection conn = null;
        InputStream input = null;
        long contentLength = 0;
        // Maps the URL once before any attempt; the CDN switch after a failure passes true
        // instead.
        urlStr = Global.getSwitchedUrl(urlStr, false);
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "requesting url: %s, method: %s, start: %d", urlStr, method, start));
        Uri uri = Uri.parse(urlStr);
        String host = uri.getHost();
        String ip = SyncHelper.getIP();
        if (HttpUtils.isBlank(ip)) {
            ip = null;
        } else {
            urlStr = urlStr.replaceFirst(host, ip);
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "ip url: %s, host: %s", urlStr, host));
        }
        HttpResponse response = new HttpResponse();
        // Negative tryTimes counts as 0, and the loop allows tryTimes + 1 attempts, so 2 gives up
        // to 3.
        int maxTries = tryTimes < 0 ? 0 : tryTimes;
        int i = 0;
        while (i < maxTries + 1) {
            try {
                conn = (HttpURLConnection) new URL(urlStr).openConnection();
                // Registered before connecting so releaseAll can also abort a hanging connect or
                // read.
                synchronized (lock) {
                    connections.add(conn);
                }
                if (conn instanceof HttpsURLConnection && !Global.enableHttpsVerify) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                conn.setRequestMethod(method);
                conn.setConnectTimeout(timeoutMillis);
                conn.setReadTimeout(timeoutMillis);
                conn.setInstanceFollowRedirects(true);
                conn.addRequestProperty("User-Agent", Global.userAgent);
                if (!HttpUtils.isBlank(ip)) {
                    conn.addRequestProperty("HOST", host);
                }
                // uri comes from the URL before IP rewriting and CDN switches, so gzip is
                // requested only for paths ending in .m3u8.
                if (uri.getPath().toLowerCase().endsWith(".m3u8")) {
                    conn.addRequestProperty("Accept-Encoding", "gzip");
                }
                // Resumes from a byte offset: start 1024 sends "bytes=1024-". The public methods
                // pass 0.
                if (start > 0) {
                    conn.addRequestProperty("Range", "bytes=" + String.valueOf(start) + "-");
                }
                if (method == "POST") {

                    conn.setDoOutput(true);
                    byte[] b = postBytes.getBytes();
                    conn.getOutputStream().write(b, 0, b.length);
                    conn.getOutputStream().flush();
                    conn.getOutputStream().close();
                } else {
                    conn.setDoOutput(false);
                }
                int statusCode = conn.getResponseCode();
                // Compares the requested URL with the final one after followed redirects, ignoring
                // case.
                response.redirected = !urlStr.equalsIgnoreCase(conn.getURL().toString());
                Map<String, List<String>> head = conn.getHeaderFields();
                if (head.get("Content-Encoding") != null &&
                        head.get("Content-Encoding").get(0).equalsIgnoreCase("gzip")) {
                    response.gzipped = true;
                } else {
                    response.gzipped = false;
                }

                // The StatusException is rethrown by the first catch below, so it bypasses the
                // retry branch.
                if (statusCode >= 400) {
                    // 请求状态码错误，不再重试
                    maxTries = 0;
                    String exs = String.format(Locale.US, "http request return exception code(don't try again): %d, url: %s, start: %d", statusCode, urlStr, start);
                    M3u8Util.logError("m3u8_err_http", String.valueOf(statusCode));
                    throw new StatusException(statusCode, exs);
                }
                contentLength = conn.getContentLength();
                input = conn.getInputStream();
                break;
            } catch (StatusException ex) {
                throw ex;
            } catch (Exception ex) {
                // i counts failed attempts. While attempts remain, the URL may switch to another
                // CDN for the next one, and the loop pauses 100 ms.
                i++;
                if (i < maxTries + 1) {
                    if (Global.cdnNameList.size() > 0) {
                        // 有多个CDN，对请求失败的链接尝试切换其它CDN
                        urlStr = Global.getSwitchedUrl(urlStr, true);
                        M3u8Util.logWarn("m3u8", "switch url...");
                    }
                    M3u8Util.logWarn("m3u8", String.format(Locale.US, "http request failed, retry(%d)... : %s, url: %s, start: %d", i, ex.toString(), urlStr, start));
                    Thread.sleep(100);
                } else {
                    // i - 1 is the number of retries made; the cause is wrapped in a plain
                    // Exception.
                    M3u8Util.logError("m3u8", String.format(Locale.US, "http request retried %d times, failed yet, %s, url: %s, start: %d", i - 1, ex.toString(), urlStr, start));
                    throw new Exception(ex);
                }
            } finally {
                // Runs on every path, including the successful break, so after the loop no
                // connection of this call is in the list.
                if (conn != null) {
                    synchronized (lock) {
                        connections.remove(conn);
                    }
                }
            }
        }

        if (response.gzipped) {
            // GZIPInputStream reads the gzip header in its constructor, so a bad header fails
            // here, outside the retry loop.
            response.stream = new GZIPInputStream(input);
        } else {
            response.stream = input;
        }
        response.contentLength = contentLength;
        // The connection returns to the list only while the body is read, so releaseAll can cut a
        // slow download; readBytes closes the stream.
        if (readall) {
            if (conn != null) {
                synchronized (lock) {
                    connections.add(conn);
                }
            }
            response.bytes = HttpUtils.readBytes(response.stream);
            response.text = HttpUtils.bytesToUtf8(response.bytes);

            if (conn != null) {
                synchronized (lock) {
                    connections.remove(conn);
                }
            }
        }
        return response;
    }

    /**
     * Disconnects every tracked connection and empties the list. If that makes a pending connect
     * or status read in execute throw, execute counts it as a failed attempt.
     */
    public static void releaseAll() {
        synchronized (lock) {
            M3u8Util.logDebug("m3u8", "releasing request");
            int count = 0;
            for (HttpURLConnection c : connections) {
                count++;
                c.disconnect();
            }
            connections.clear();
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "released request count: %d", count));
        }
    }
}
