package com.soldalio.dtmb.testbluy.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hjq.toast.ToastUtils;
import com.zhouyou.http.EasyHttp;

import java.util.EnumMap;

/**
 * The app's configuration holder, set up once where the app starts (MyApplication): the application, a handler on
 * the main thread, the activity in front, and the portal's address that RestCreator calls. The intercom's main screen
 * (ui/MainActivity) is started by its intent rather than through SplashActivity2, so the libraries its pages use
 * (Fresco's views, the utilities, EasyHttp, toasts) are set up here as well.
 */
public final class Squ {
    /**
     * EnumMap is not synchronized. The lifecycle callbacks below write it on the main thread.
     */
    private static final EnumMap<ConfigKeys, Object> CONFIGS = new EnumMap<>(ConfigKeys.class);

    public static void init(Application application) {
        CONFIGS.put(ConfigKeys.APPLICATION_CONTEXT, application);
        // A handler on the main looper, so posted work runs on the UI thread whatever thread posts
        // it. RestCreator delivers answers through it.
        CONFIGS.put(ConfigKeys.HANDLER, new Handler(Looper.getMainLooper()));
        CONFIGS.put(ConfigKeys.API_HOST, "https://api.service.example/");
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resumed activity replaces the previous one, so ACTIVITY follows the screen
                // in front.
                CONFIGS.put(ConfigKeys.ACTIVITY, activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The two-argument remove clears the entry only while it still maps to this
                // activity. Destroying a screen behind the front one leaves ACTIVITY in place.
                CONFIGS.remove(ConfigKeys.ACTIVITY, activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        Fresco.initialize(application);
        Utils.init(application);
        EasyHttp.init(application);
        ToastUtils.init(application);
        // Put last, so CONFIG_READY is present only once every library above has been initialised.
        CONFIGS.put(ConfigKeys.CONFIG_READY, true);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getConfiguration(ConfigKeys key) {
        // The cast is unchecked. Asking for the wrong T fails with ClassCastException at the
        // caller, and a key never put gives null.
        return (T) CONFIGS.get(key);
    }

    public static Application getApplication() {
        return getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }

    public static Handler getHandler() {
        return getConfiguration(ConfigKeys.HANDLER);
    }

    /**
     * Null before the first resume, and again after the front screen is destroyed.
     */
    public static Activity getActivity() {
        return getConfiguration(ConfigKeys.ACTIVITY);
    }
}
