/*
 * Performs a single GET without retries, CDN switching, gzip handling or connection tracking, and
 * returns the whole body. A status of 400 or above raises StatusException. Other connection
 * failures are logged and wrapped in a plain Exception, while errors during the body read come
 * straight from readBytes.
 */
package app.net.http;

import app.error.StatusException;
import app.m3u8.M3u8Util;
import app.playlist.HttpResponse;

import com.jaldelio.playProxy.Global;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SimpleHttpClient {
    /**
     * Built with default key and trust managers, null if init fails, and used only when
     * Global.enableHttpsVerify is false.
     */
    public static SSLContext sslContext;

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

    public HttpResponse fetch(String urlstr, int timeout) throws Exception {
    	M3u8Util.logDebug("m3u8", String.format(Locale.US, "requesting url: %s, timeout: %d", urlstr, timeout));
        HttpResponse rep = new HttpResponse();
        long contentLength = 0;
        InputStream resStream = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
            if (conn instanceof HttpsURLConnection && !Global.enableHttpsVerify) { // 证书信任
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setInstanceFollowRedirects(true);
            conn.addRequestProperty("User-Agent", Global.userAgent);
            conn.setDoOutput(false);
            int code = conn.getResponseCode();
            if (code >= 400) {
                String exs = String.format(Locale.US, "http request return exception code: %d, url: %s", code, urlstr);
                M3u8Util.logError("m3u8_err_http", String.valueOf(code));
                throw new StatusException(code, exs);
            }
            contentLength = conn.getContentLength();
            resStream = conn.getInputStream();
        } catch (StatusException ex) {
            throw ex;
        } catch (Exception ex) {
            M3u8Util.logError("m3u8", String.format(Locale.US, "http request return error: %s, url: %s", ex.toString(), urlstr));
            throw new Exception(ex);
        }

        // readBytes drains and closes resStream, so callers should use bytes or text; stream only
        // refers to the consumed stream. contentLength is -1 when the server sends none.
        rep.stream = resStream;
        rep.contentLength = contentLength;
        rep.bytes = HttpUtils.readBytes(resStream);
        rep.text = HttpUtils.bytesToUtf8(rep.bytes);
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "requested url: %s", urlstr));
        return rep;
    }

}
