/*
 * Simpler static facade that runs one proxied play at a time, tracked by _isRunning, and reports
 * only the first proxy error of each play to a static listener. getPlayUrl stops a play that is
 * still running, loads the native libraries on each call, installs a LogSink that turns the first
 * m3u8_err_throw entry into performError, resets per-play Global state, and asks the proxy for a
 * URL at Bitrate0 starting at 0. stopProxyServer does nothing unless a play is running; otherwise
 * it clears the sinks and stops the proxy. Loading the class assigns a new SegmentMarker to
 * Global.itvContent.
 */
package com.jaldelio.playProxy;

import app.m3u8.M3u8ProxyManager;
import app.m3u8.M3u8Util;
import app.net.http.LogSink;
import app.playlist.BitrateLevel;
import app.playlist.SegmentMarker;

import android.util.Log;

import java.util.Locale;

public class ProxyApi {
    /*
     * <b>错误通知</b>
     *  
     * 当有错误发生时即通知上层，上层可以根据错误码的不同进行显示
     */
    public interface OnErrorListener {
        public void onError(int errorCode);
    }

    public static OnErrorListener mOnErrorListener;
    /**
     * Set by getPlayUrl and cleared only by stopProxyServer; a new getPlayUrl uses it to stop the
     * previous play.
     */
    private static boolean _isRunning = false;// 代理启动标识
    private static boolean _isFailed = false;

    static {
        Global.itvContent = new SegmentMarker();
    }

    public static void stopTestMulti() {
    }

    /**
     * 启动代理播放服务，返回新m3u8播放列表地址
     * 
     * @param m3u8Url
     * 
     * @return 新m3u8播放列表地址
     */
    public static String getPlayUrl(String m3u8Url) {
        // Reapplied on every call, overwriting whatever other code stored in these Global
        // timeouts.
        Global.m3u8Timeout = 10000;
        Global.tsTimeout = 10000;

        // Must run before _isRunning is set to true, because stopProxyServer returns early when
        // the flag is false.
        if (_isRunning) {
            M3u8Util.logDebug("m3u8", "the last play did not stop manually, so stop it");
            stopProxyServer();
        }

        _isRunning = true;
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "getPlayUrl m3u8Url:%s", m3u8Url));

        try{
            // A load failure is only logged, and the method still goes on to call buildProxyUrl.
            M3u8ProxyManager.InstanceHolder.INSTANCE.loadNativeLibs();
        }catch (Exception ex){
            M3u8Util.logError("m3u8", "init failed: " + ex.toString());
        }

        M3u8Util.logSink = new LogSink() {
            @Override
            public void onLog(int logLevel, String tag, String message) {
                if (logLevel== Log.WARN) {
                    return;
                }

                if (logLevel == Log.DEBUG) {
                    return;
                }

                if (logLevel == Log.ERROR) {
                    if (tag == "m3u8_err_http") {
                        return;
                    }

                    if (tag == "m3u8_err_udp") {
                        return;
                    }

                    if (tag == "m3u8_err_throw") {
                        // Unlike PlayApi, no code is exempt: every error after the first of a play
                        // is dropped.
                        if (_isFailed) {
                            return;
                        }

                        _isFailed = true;
                        performError(Integer.parseInt(message));
                        return;
                    }
                }

                if (logLevel == Log.INFO) {
                    if (tag == "m3u8_info_throw_BufferEnd" && !Global.raisedStartPlayBuffer) {
                        Global.raisedStartPlayBuffer = true;
                    }
                }
            }
        };

        // Reset for the new play; otherwise a failure from the previous play would suppress this
        // play's errors.
        _isFailed = false;

        Global.versionKeys.clear();
        Global.notifiedTsDomain = false;
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "getPlayUrl url:%s", m3u8Url));

        // Unlike PlayApi, the URL goes to the proxy with no query parameters rewritten.
        return M3u8ProxyManager.InstanceHolder.INSTANCE.buildProxyUrl(m3u8Url, BitrateLevel.Bitrate0, false, 0, true);
    }

    public static void stopProxyServer() {
        // Returns early when nothing is running, so a second call does not stop the proxy again.
        if (!_isRunning) {
            M3u8Util.logDebug("m3u8", "the proxy is not running");
            return;
        }

        try{
            M3u8ProxyManager.InstanceHolder.INSTANCE.loadNativeLibs();
        }catch (Exception ex){
            M3u8Util.logError("m3u8", "init failed: " + ex.toString());
        }

        _isRunning = false;
        M3u8Util.logSink = null;
        M3u8Util.infoCallback = null;
        M3u8ProxyManager.InstanceHolder.INSTANCE.stopProxy();
    }

    /**
     * 设置error监听器
     *
     * @param onErrorListener
     */
    public static void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    /**
     * Runs the listener synchronously on the thread that called it, which for proxy errors is the
     * thread that logged them.
     */
    public static void performError(final int errorCode) {
        if (mOnErrorListener != null) {
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "raised error:%d", errorCode));
            mOnErrorListener.onError(errorCode);
        }
    }
}
