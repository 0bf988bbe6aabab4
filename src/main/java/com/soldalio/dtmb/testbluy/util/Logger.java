/*
 * Wraps android.util.Log so every message is written under one fixed tag, with the caller's tag
 * and the current thread name moved into the message text.
 */
package com.soldalio.dtmb.testbluy.util;

import android.util.Log;

public class Logger {


    private final static String TAG = "hpplay-demo";


    /**
     * The parameter TAG shadows the static field, hence the explicit Logger.TAG for the real log
     * tag.
     */
    public static void v(String TAG, String msg) {
        msg = formatMessage(TAG, msg);
        Log.v(Logger.TAG, msg);
    }

    public static void d(String TAG, String msg) {
        msg = formatMessage(TAG, msg);
        Log.d(Logger.TAG, msg);
    }

    public static void i(String TAG, String msg) {
        msg = formatMessage(TAG, msg);
        Log.i(Logger.TAG, msg);
    }

    public static void w(String TAG, String msg) {
        msg = formatMessage(TAG, msg);
        Log.w(Logger.TAG, msg);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        msg = formatMessage(TAG, msg);
        Log.w(Logger.TAG, msg, tr);
    }

    public static void w(String TAG, Throwable tr) {
        // No message is given, so the text holds only thread and tag, e.g. "[main]:Net:".
        String msg = formatMessage(TAG, null);
        Log.w(Logger.TAG, msg, tr);
    }

    public static void e(String TAG, String msg) {
        msg = formatMessage(TAG, msg);
        Log.e(Logger.TAG, msg);
    }

    public static void e(String TAG, String msg, Throwable tr) {
        msg = formatMessage(TAG, msg);
        Log.e(Logger.TAG, msg, tr);
    }

    private static String formatMessage(String tag, String msg) {
        // A null tag or message becomes empty; for thread "main", tag "Net" and msg "ok" the
        // result is "[main]:Net:ok".
        msg = (tag == null ? "" : tag) + ":" + (msg == null ? "" : msg);
        msg = "[" + Thread.currentThread().getName() + "]:" + msg;
        return msg;
    }

}
