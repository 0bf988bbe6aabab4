/*
 * Logging helper that writes error and debug messages to the Android log under one fixed tag.
 */
package com.soldalio.dtmb.testbluy.floatwindow;

import android.util.Log;

class LogUtil {
    private final static String TAG = "FloatWindow";

    static void e(String text) {
        Log.e(TAG, text);
    }

    static void d(String text) {
        Log.d(TAG, text);
    }
}
