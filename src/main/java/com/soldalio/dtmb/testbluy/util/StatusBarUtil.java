package com.soldalio.dtmb.testbluy.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;

/** The status bar of a screen: its colour, dark or light icons, or transparent over the content. */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and system-bar backgrounds drawn, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Dark icons, for a light status bar. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR keeps the other UI flags set; the light flag takes effect from API 23 on.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons, for a dark status bar. */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // AND NOT clears only the light flag.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A transparent status bar over the content; needOffsetView (may be null) is moved down below it. */
    public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
        setColor(activity, Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lays the content under the bar; LAYOUT_STABLE keeps the insets steady
        // when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null) {
            // The view's layout params must be MarginLayoutParams. Each call adds the bar's height
            // again, so call it once per view.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            params.topMargin += BarUtils.getStatusBarHeight();
            needOffsetView.setLayoutParams(params);
        }
    }
}
