package app.m3u8;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.jaldelio.playProxy.Global;

import app.m3u8.ssl.SslHttpClient;
import app.net.http.HttpUtils;
import app.net.http.InfoListener;
import app.net.http.LogSink;
import app.net.http.M3u8HttpClient;
import app.playlist.RateLevel;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Logging, info notification, 3DES and the playlist helpers of offline downloads.
 */
public class M3u8Util {
    public static LogSink logSink;
    public static InfoListener infoCallback;
    // keys from the native library, set by OfflineApi: keyHttp encrypts offline keys and files
    public static byte[] keyHttp;
    public static byte[] keyHttps;

    public static void logVerbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void logError(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    // The tag reaches the sink as the same instance: the sinks compare tags with ==.
    private static void log(int level, String tag, String msg) {
        // The logcat copy obeys Global.enableLog, but the sink gets every line. A null msg prints
        // as "null" in logcat but reaches the sink as null.
        if (Global.enableLog) {
            Log.println(level, tag, String.valueOf(msg));
        }
        // Read into a local so that a concurrent reset of logSink can't null it between the check
        // and the call.
        LogSink sink = logSink;
        if (sink != null) {
            sink.onLog(level, tag, msg);
        }
    }

    public static void notifyInfo(int code, Object extra) {
        InfoListener callback = infoCallback;
        if (callback != null) {
            callback.onInfo(code, extra);
        }
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] m = ni.getHardwareAddress();
                // The first interface with a 6-byte address wins. Formatter prints a negative byte
                // unsigned, so -1 becomes "ff". An empty string means there was none or an error.
                if (m != null && m.length == 6) {
                    return String.format(Locale.US, "%02x:%02x:%02x:%02x:%02x:%02x", m[0], m[1], m[2], m[3], m[4], m[5]);
                }
            }
        } catch (Exception e) {
            logDebug("m3u8", "get mac address failed: " + e.toString());
        }
        return "";
    }

    /**
     * 3DES (ECB, PKCS5 padding) of the UTF-8 text, as Base64; null when the key is unusable.
     */
    public static String encryptDes(String text, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            // NO_WRAP keeps the output on one line. Any failure, such as a key the cipher rejects,
            // returns null instead of throwing.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            logError("m3u8", "encrypt failed: " + e.toString());
            return null;
        }
    }

    /**
     * Unlike encryptDes, this throws on a bad key or text. The input is trimmed, so a trailing
     * newline in a stored file still decodes.
     */
    public static String decryptDes(String base64, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return new String(cipher.doFinal(Base64.decode(base64.trim(), Base64.DEFAULT)), "UTF-8");
    }

    /**
     * The variant of the given index in the master playlist (the last one past the end), or the master itself when
     * it is an index playlist. An http error status is thrown as a StatusException with that code.
     */
    public static String getVariantUrl(String masterUrl, int bitrateIndex) throws Exception {
        String[] lines = M3u8HttpClient.getText(masterUrl, Global.m3u8Timeout, Global.m3u8RetryTimes).split("\r?\n");
        List<String> urls = new ArrayList<>();
        // Each variant URI is the line after an #EXT-X-STREAM-INF tag; a tag on the last line is
        // ignored.
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                urls.add(resolveUrl(masterUrl, lines[i + 1].trim()));
            }
        }
        // The index is clamped to the list: with 3 variants, 5 gives the last and -1 the first.
        return urls.isEmpty() ? masterUrl : urls.get(Math.max(0, Math.min(bitrateIndex, urls.size() - 1)));
    }

    public static String resolveUrl(String baseUrl, String url) {
        // A url starting with "http" in any case is kept. Anything else joins the base's folder,
        // so base "a/b/i.m3u8" and "s1.ts" give "a/b/s1.ts".
        return url.toLowerCase().startsWith("http") ? url : baseUrl.substring(0, baseUrl.lastIndexOf("/") + 1) + url;
    }

    /**
     * The index playlist, decrypted as the online play decrypts it, with the given user token.
     */
    public static String fetchDecryptedM3u8(String url, String userToken) throws Exception {
        // This sets the global user token, which stays in effect for later requests too.
        Global.setUserToken(userToken);
        RateLevel level = new RateLevel(0, 0, url);
        M3u8Manager.fetchIndexM3u8(level);
        // The result is read from level.playlist once the fetch returns.
        return level.playlist;
    }

    /**
     * The playlist to keep with a download: each key is fetched now and kept 3DES-encrypted in an
     * #EXT-X-KEY-OFFLINE line, each segment is named by the file that TsDownloader saves.
     */
    public static String makeOfflineM3u8(String online, String userToken) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String line : online.split("\r?\n")) {
            // METHOD=NONE key lines and all other tags are copied unchanged.
            if (line.startsWith("#EXT-X-KEY:") && !line.startsWith("#EXT-X-KEY:METHOD=NONE")) {
                String keyUrl = line.replaceAll(".*URI=\"([^\"]*)\".*", "$1");
                // Key urls starting with https go through SslHttpClient and others through
                // M3u8HttpClient, each with its own token variant.
                boolean https = keyUrl.toLowerCase(Locale.ENGLISH).startsWith("https");
                byte[] key = https
                        ? SslHttpClient.post(keyUrl, Global.getUserToken(userToken, true), Global.m3u8Timeout, Global.m3u8RetryTimes)
                        : M3u8HttpClient.postBytes(keyUrl, Global.getUserToken(userToken, false), Global.m3u8Timeout, Global.m3u8RetryTimes);
                // The key is kept as hex and then 3DES-encrypted with keyHttp, so the raw key
                // bytes are not written as they are.
                line = "#EXT-X-KEY-OFFLINE:METHOD=AES-128,IV=" + line.replaceAll(".*IV=(0[xX][0-9a-fA-F]{32}).*", "$1")
                        + ",KEY=" + encryptDes(HttpUtils.bytesToHex(key), keyHttp);
            } else if (!line.startsWith("#") && !HttpUtils.isBlank(line)) {
                // Segment urls become base names, matching the file names the downloader saves.
                line = HttpUtils.getBaseName(line.trim());
            }
            // Lines are rejoined with \n, so CRLF input comes out with LF endings.
            sb.append(line).append("\n");
        }
        return sb.toString();
    }

    public static List<String> parseSegmentUrls(String m3u8) {
        List<String> urls = new ArrayList<>();
        for (String line : m3u8.split("\r?\n")) {
            // Urls come back trimmed, in playlist order and possibly relative. The list is empty
            // when the text has no segment lines.
            if (!line.startsWith("#") && !HttpUtils.isBlank(line)) {
                urls.add(line.trim());
            }
        }
        return urls;
    }

    /**
     * The offline playlist with each segment as its file in the task folder.
     */
    public static String makePlaybackM3u8(String taskDir, String offlineM3u8) {
        StringBuilder sb = new StringBuilder();
        for (String line : offlineM3u8.split("\r?\n")) {
            // Only segment lines get the folder prefix, so "s1" in folder "/t" becomes "/t/s1".
            // Tags, #EXT-X-KEY-OFFLINE included, pass as they are.
            sb.append(line.startsWith("#") || HttpUtils.isBlank(line) ? line : taskDir + "/" + line.trim()).append("\n");
        }
        return sb.toString();
    }
}
