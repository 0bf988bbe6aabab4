// Stand-in for RxEasyHttp's EasyHttp (library not served): requests are handed on to OkHttp, with its
// default proxy selection, so the standard http(s).proxyHost settings apply.
package com.zhouyou.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static OkHttpClient client;
    private static Handler mainHandler;

    private EasyHttp() {
    }

    public static void init(Application app) {
        client = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            throw new IllegalStateException("Call EasyHttp.init(application) first");
        }
        return client;
    }

    /** Handler of the main thread, where the callbacks run. */
    public static Handler getMainHandler() {
        getOkHttpClient();
        return mainHandler;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
