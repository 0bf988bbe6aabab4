package com.soldalio.dtmb.testbluy.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The float windows on the screen, by tag (the intercom's call windows); destroy takes one away.
 */
public class FloatWindow {
    private static final Map<String, View> mFloatWindowMap = new HashMap<>();

    public static void destroy(String tag) {
        View view = mFloatWindowMap.remove(tag);
        if (view != null) {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
        }
    }
}
