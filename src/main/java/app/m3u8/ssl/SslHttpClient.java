/*
 * Sends POST requests over TLS using a context built from locally stored client and CA
 * certificates, and retries failures other than HTTP error statuses. The static initializer builds
 * the context once, and post rebuilds it if that attempt left it null. Each open connection is
 * recorded in a shared list guarded by lock, so cancelAll can disconnect in-flight requests from
 * another thread; post removes each connection again when its attempt ends.
 */
package app.m3u8.ssl;

import app.m3u8.Logger;
import app.net.http.HttpUtils;

import android.net.Uri;
import android.util.Base64;

import com.jaldelio.playProxy.Global;
import com.jaldelio.playProxy.ssl.LocalKeyParser;

import app.error.StatusException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SslHttpClient {
    /**
     * Null when certificate loading has failed; post then calls loadCertificates again before
     * sending.
     */
    public static SSLContext sslContext;
    /**
     * Connections currently in flight; read and modified only while holding lock.
     */
    public static List<HttpURLConnection> connectionList;
    public static final Object lock = new Object();

    static {
        connectionList = new ArrayList<>();
        loadCertificates();
    }

    /**
     * timeout applies to both connect and read, in milliseconds, and retryCount counts extra
     * attempts, so 2 allows 3 tries. Returns the response body for statuses below 400.
     */
    public static byte[] post(String server, String data, int timeout, int retryCount) throws Exception {
        HttpURLConnection connection = null;
        byte[] result = null;
        int currentCount = 0;

        if (sslContext == null) {
            loadCertificates();
        }

        // Passed through Global.getSwitchedUrl with false before the first attempt; retries call
        // it with true only when Global.cdnNameList is non-empty.
        server = Global.getSwitchedUrl(server, false);

        Logger.logDebug("m3u8", "requesting url: " + server);
        // Negative counts are clamped to zero, which gives a single attempt.
        retryCount = retryCount < 0 ? 0 : retryCount;

        Uri uri = Uri.parse(server);
        String host = uri.getHost();
        // no IP is resolved for the host, so requests always go to the host itself
        String ip = null;
        // With ip null, this branch and the HOST header below are skipped, so the request keeps
        // the original host name.
        if (!HttpUtils.isBlank(ip)) {
            server = server.replaceFirst(host, ip);
            Logger.logDebug("m3u8", String.format(Locale.US, "ip url: %s, host: %s", server, host));
        }

        do {
            try {
                URL url = new URL(server);
                connection = (HttpURLConnection) url.openConnection();
                
                // Registered before any I/O, so cancelAll can abort a connection blocked in
                // connect or read.
                synchronized (lock) {
                    connectionList.add(connection);
                }

                // Only HTTPS connections get the custom socket factory; plain HTTP URLs go out
                // without it.
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.addRequestProperty("User-Agent", Global.userAgent);
                if(!HttpUtils.isBlank(ip)) {
                    connection.addRequestProperty("HOST", host);
                }

                connection.setDoOutput(true);
                // The body is encoded with the platform default charset.
                byte[] bytes = data.getBytes();
                connection.getOutputStream().write(bytes, 0, bytes.length);
                connection.getOutputStream().flush();
                connection.getOutputStream().close();

                // getResponseCode sends the request and blocks until the headers arrive or the
                // read timeout expires.
                int status = connection.getResponseCode();
                // A status of 400 or above throws StatusException, which the first catch rethrows
                // so no retry happens; for example, a 404 fails at once while a socket timeout is
                // retried.
                if (status < 400) {
                    result = HttpUtils.readBytes(connection.getInputStream());
                    Logger.logDebug("m3u8", "requested url: " + server);
                } else {
                    String message = String.format(Locale.US, "https request return exception code(don't try again): %d, url: %s",
                            status, server);
                    Logger.logError("m3u8_err_http", String.valueOf(status));
                    retryCount = 0;
                    throw new StatusException(status, message);
                }
                // Leaves the loop after a successful read; the finally still disconnects and
                // unregisters the connection.
                break;
            } catch (StatusException ex) {
                throw ex;
            } catch (Exception ex) {
                // Trace with retryCount 2: the first two failures raise currentCount to 1 and 2,
                // both below 3, and are retried; the third makes it 3, and the wrapped exception
                // is thrown.
                currentCount += 1;
                if(currentCount < retryCount + 1){
                    try {
                        if(Global.cdnNameList.size() > 0) {
                            server = Global.getSwitchedUrl(server, true);
                            Logger.logWarn("m3u8", "switch url...");
                        }
                        Logger.logWarn("m3u8", String.format(Locale.US, "https request failed, retry(%d)... : %s, url: %s", currentCount, ex.toString(), server));
                        // Pauses 100 ms before the next attempt.
                        Thread.sleep(100);
                    } finally {
                        if(connection != null){
                            connection.disconnect();
                            synchronized (lock) {
                                connectionList.remove(connection);
                            }
                        }
                    }
                }else {
                    // currentCount - 1 is the number of retries made after the first attempt.
                    Logger.logError("m3u8", String.format(Locale.US, "http request retried %d times，failed yet, url: %s", currentCount - 1, server));
                    throw new Exception(ex);
                }
            } finally {
                // 释放资源
                if (connection != null) {
                    // Runs on success, status errors and retries alike, so a connection leaves
                    // connectionList when its attempt ends; removing an absent element has no
                    // effect.
                    connection.disconnect();
                    synchronized (lock) {
                        connectionList.remove(connection);
                    }
                }
            }
        } while (currentCount < retryCount + 1);

        return result;
    }

    /**
     * Exceptions while building the context are only logged and leave sslContext unchanged, which
     * is null after a failed first load.
     */
    public static void loadCertificates() {
        LocalKeyParser localKeyParser = new LocalKeyParser();
        // LocalKeyParser supplies the CA certificate and the PKCS#12 identity as Base64 text, plus
        // the PKCS#12 password as plain text.
        byte[] certAuthority = Base64.decode(localKeyParser.getCertificateCA(), Base64.DEFAULT);
        byte[] certPkcs = Base64.decode(localKeyParser.getCertificateP12(), Base64.DEFAULT);
        String certPkcsPassword = localKeyParser.getKeyP12();
        try {
            if (SslContextFactory.instance == null) {
                SslContextFactory.instance = new SslContextFactory();
            }
            sslContext = SslContextFactory.instance.createSslContext(certPkcs, certPkcsPassword, certAuthority);
            Logger.logDebug("m3u8", "load ssl certificate success");
        } catch (Exception e) {
            Logger.logDebug("m3u8", "load ssl certificate failure: " + e.toString());
        }
    }

    /**
     * Disconnects every registered connection under lock and empties the list; a later removal by
     * post of a cleared connection has no effect.
     */
    public static void cancelAll() {
        synchronized (lock){
            for(HttpURLConnection httpURLConnection : connectionList) {
                httpURLConnection.disconnect();
            }
            connectionList.clear();
        }
    }
}
