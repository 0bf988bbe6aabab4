/*
 * Static facade that turns a source m3u8 address into a URL served by the local M3u8ProxyManager
 * proxy, and passes proxy events on to listeners registered by the host app. A static initializer
 * loads the native libraries once and records in mInitOk whether later calls may go through the
 * proxy; if loading throws an Exception, the play methods return the rewritten or given URL
 * instead of a proxy URL. getPlayUrl installs a LogSink that turns error entries tagged
 * m3u8_err_throw into performError calls, resets per-play state in Global, rewrites query
 * parameters, and sets the user token and agent. It then stores the proxy URL so that
 * getPlayUrl(int) can later add a seek offset to it. stopProxyServer clears the sinks and the
 * saved URL, then stops the proxy.
 */
package com.jaldelio.playProxy;

import app.m3u8.M3u8ProxyManager;
import app.m3u8.M3u8Util;
import app.net.http.HttpUtils;
import app.net.http.InfoListener;
import app.net.http.LogSink;
import app.playlist.BitrateLevel;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * m3u8 替换代理服务接口类
 *
 */
public class PlayApi {

    public interface OnErrorListener {
        void onError(int code);
    }

    public interface OnInfoListener {
        void onInfo(int code, Object extra);
    }

    public static final int INFO_CODE_ALL_BITRATES = 401001;
    public static final int INFO_CODE_CURRENT_BITRATE = 401002;
    public static final int INFO_CODE_TS_DOMAIN = 401003;
    public static final int INFO_CODE_DOWNLOAD_SPEED = 401004;

    /**
     * Listeners are static, so one registration serves every play until it is replaced; null turns
     * delivery off because performError and performInfo check for it.
     */
    public static OnErrorListener mOnErrorListener;
    public static OnInfoListener mOnInfoListener;

    /**
     * Empty until a getPlayUrl call succeeds with the proxy, and empty again after
     * stopProxyServer; while it is empty, getPlayUrl(int) returns an empty string.
     */
    private static String mProxyUrl = "";
    /**
     * Set by the first reported error other than 1007, so later errors of the same play are
     * dropped; every getPlayUrl and getPlayUrlOffline call clears it.
     */
    private static boolean mIsFailed;
    private static boolean mInitOk;

    static {
        try{
            M3u8ProxyManager.InstanceHolder.INSTANCE.loadNativeLibs();
            mInitOk = true;

            // These Global defaults are set only when loadNativeLibs returned without throwing,
            // because they sit after it inside the try.
            Global.m3u8Timeout = 10000;
            Global.vodM3u8OnDemand = true;
        }catch (Exception ex){
            M3u8Util.logError("m3u8", "init failed: " + ex.toString());
            mInitOk = false;
        }
    }

    public static void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public static void setOnInfoListener(OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    /**
     * Same as the full overload with playStart 0.
     */
    public static String getPlayUrl(String m3u8Url, int bitrateIndex, String hxut, int mid, int vtype, int hxno, String sign, int platform) {
        return getPlayUrl(m3u8Url, bitrateIndex, hxut, mid, vtype, hxno, sign, platform, 0);
    }

    /**
     * Order matters: the sink and mIsFailed are reset before the URL is built so errors from this
     * play are reported, and the token and user agent are in Global before buildProxyUrl runs.
     */
    public static String getPlayUrl(String m3u8Url, int bitrateIndex, String hxut, int mid, int vtype, int hxno, String sign, int platform, int playStart) {
        M3u8Util.logSink = new LogSink() {
            @Override
            public void onLog(int logLevel, String tagName, String message) {
                // Warning and debug entries are ignored; only ERROR and INFO entries lead to any
                // action.
                if (logLevel == Log.WARN) {
                    return;
                }

                if (logLevel == Log.DEBUG) {
                    return;
                }

                if (logLevel == Log.ERROR) {
                    if (tagName == "m3u8_err_http") {
                        return;
                    }

                    if (tagName == "m3u8_err_udp") {
                        return;
                    }

                    if (tagName == "m3u8_err_throw") {
                        // For this tag the message carries the error code as a decimal string.
                        int iErrorCode = Integer.parseInt(message);

                        // Code 1007 is passed on every time and never sets mIsFailed, so it is not
                        // suppressed and does not block the next different error.
                        if (iErrorCode == 1007) {
                            performError(Integer.parseInt(message));
                            return;
                        }

                        // Any other code is reported once per play: the first one sets mIsFailed,
                        // and later ones are dropped until the next getPlayUrl clears it.
                        if (mIsFailed) {
                            return;
                        }

                        performError(Integer.parseInt(message));
                        mIsFailed = true;
                        return;
                    }
                }

                if (logLevel == Log.INFO) {
                    // Records the first buffer-end notice in Global; nothing in this class clears
                    // the flag again.
                    if (tagName == "m3u8_info_throw_BufferEnd" && !Global.raisedStartPlayBuffer) {
                        Global.raisedStartPlayBuffer = true;
                    }
                }
            }
        };

        M3u8Util.infoCallback = new InfoListener() {
        };

        mIsFailed = false;
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "getPlayUrl m3u8Url:%s, bitrateIndex:%d, start:%d", m3u8Url, bitrateIndex, playStart));

        // Clears per-play state kept in Global so nothing from the previous stream carries over.
        Global.versionKeys.clear();
        Global.notifiedTsDomain = false;

        String url = m3u8Url;
        url = HttpUtils.replaceQueryParam(url, "pt", "2");
        url = HttpUtils.replaceQueryParam(url, "dt", "3");
        url = HttpUtils.replaceQueryParam(url, "ra", "1");
        // A negative bitrateIndex such as -1 leaves any bi value already in the URL as it is.
        if (bitrateIndex > -1) {
            url = HttpUtils.replaceQueryParam(url, "bi", String.valueOf(bitrateIndex));
        }
        if (url.toLowerCase().indexOf("https://") == 0) {
            url = HttpUtils.replaceQueryParam(url, "https", "1");
        }

        setHuanxiUserToken(hxut, mid, vtype, hxno, sign, platform);

        setHuanxiUserAgent("userId");

        M3u8Util.logDebug("m3u8", String.format(Locale.US, "play m3u8Url:%s", url));

        // Without the native libraries, the rewritten URL is returned directly and mProxyUrl keeps
        // its previous value.
        if (mInitOk) {
            url = M3u8ProxyManager.InstanceHolder.INSTANCE.buildProxyUrl(url, BitrateLevel.RAWithLow, false, playStart, true);
            mProxyUrl = url;
        }

        return url;
    }

    /**
     * Offline playback: resumes OfflineApi, then asks the proxy for the task URL with a null cache
     * directory. Unlike getPlayUrl, it installs no LogSink and leaves mProxyUrl untouched.
     */
    public static String getPlayUrlOffline(
            Context context,
            String m3u8Url
    ) {
        OfflineApi.resume(context);

        mIsFailed = false;
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "taskId: %s", m3u8Url));

        Global.versionKeys.clear();

        String proxyUrl = m3u8Url;

        if (mInitOk) {
            proxyUrl = M3u8ProxyManager.InstanceHolder.INSTANCE.getTaskProxyUrl(m3u8Url, null);
        }

        return proxyUrl;
    }

    /**
     * Does not check mInitOk; after it runs, getPlayUrl(int) returns empty until a new getPlayUrl
     * call.
     */
    public static void stopProxyServer() {
        M3u8Util.logSink = null;
        M3u8Util.infoCallback = null;
        mProxyUrl = "";
        M3u8ProxyManager.InstanceHolder.INSTANCE.stopProxy();
    }

    /**
     * Same as the two-argument overload, except that cacheFileDir is passed to getTaskProxyUrl.
     */
    public static String getPlayUrlOffline(
            Context context,
            String m3u8Url,
            String cacheFileDir
    ) {
        OfflineApi.resume(context);

        mIsFailed = false;
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "taskId: %s, cacheDirectory: %s", m3u8Url, cacheFileDir));

        Global.versionKeys.clear();

        String proxyUrl = m3u8Url;

        if (mInitOk) {
            proxyUrl = M3u8ProxyManager.InstanceHolder.INSTANCE.getTaskProxyUrl(m3u8Url, cacheFileDir);
        }

        return proxyUrl;
    }

    /**
     * Reuses the stored proxy URL with vodSeekTo set to start; for example, start 30 gives the
     * last proxy URL with vodSeekTo=30.
     */
    public static String getPlayUrl(int start) {
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "getPlayUrl start:%d", start));
        String url = "";

        if (!HttpUtils.isBlank(mProxyUrl)) {
            url = HttpUtils.replaceQueryParam(mProxyUrl, "vodSeekTo", String.valueOf(start));
        }

        M3u8Util.logDebug("m3u8", String.format(Locale.US, "m3u8Proxy url:%s", url));
        return url;
    }

    /**
     * Calls the listener synchronously, so when triggered from the LogSink it runs on the thread
     * that logged the error.
     */
    public static void performError(int code) {
        if (mOnErrorListener != null) {
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "raised error:%d", code));
            mOnErrorListener.onError(code);
        }
    }

    public static void performInfo(int code, Object extra) {
        if (mOnInfoListener != null) {
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "raised info:%d", code));
            mOnInfoListener.onInfo(code, extra);
        }
    }

    public static void resetRa(int lowTsCount) {
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "resetRa lowTsCount:%d", lowTsCount));
        Global.lowTsCount = lowTsCount;
        Global.lowTsNumber = 0;
    }

    /**
     * Gives a value of the form hx|android|<model>|<proxyVersion>|<userId>; getPlayUrl passes the
     * literal string userId.
     */
    public static void setHuanxiUserAgent(String userId) {
        Global.userAgent = String.format(Locale.US, "hx|android|%s|%s|%s",
                Build.MODEL,
                Global.proxyVersion,
                userId);
    }

    public static void setHuanxiUserToken(
            String hxut,
            int mid,
            int vtype,
            int hxno,
            String sign,
            int platform
    ) {
        // Platform comes before sign: mid 7, vtype 1, hxno 3, platform 2, sign s and hxut t give
        // android_7_1_3_2_s_|t.
        Global.setUserToken("android_" + mid
                + "_" + vtype
                + "_" + hxno
                + "_" + platform
                + "_" + sign
                + "_" + "|" + hxut);

        M3u8Util.logDebug("m3u8", String.format(Locale.US,
                "setUserToken hxut:%s, mid:%d, vtype:%d, hxno:%d, sign:%s, platform:%d",
                hxut, mid, vtype, hxno, sign, platform));
    }
}
