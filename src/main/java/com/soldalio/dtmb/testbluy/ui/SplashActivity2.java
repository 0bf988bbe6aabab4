/*
 * Initializes the app-wide libraries (image loading, utilities, load-state callbacks, HTTP, the
 * IJK-based video player, toasts and crash reporting), then after one second opens one of two home
 * screens. The choice rests on the "normal" flag in the default MMKV store. That flag is copied
 * into MyApplication.normal, which WebActivity also reads to pick which agreement pages to load.
 * The activity finishes itself after starting the next screen.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.callback.ErrorCallback;
import com.soldalio.dtmb.testbluy.callback.LoadingCallback;
import com.soldalio.dtmb.testbluy.test.MainActivity2;
import com.soldalio.dtmb.testbluy.test.MainActivity3;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hjq.toast.ToastUtils;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class SplashActivity2 extends AppCompatActivity {

    /**
     * Starts this screen from the given context with no extras; SplashActivity calls it once the
     * privacy step is done.
     */
    public static void action(Context context) {
        context.startActivity(new Intent(context, SplashActivity2.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化fresco
        Fresco.initialize(MyApplication.getApplication());
        //初始化工具类
        Utils.init(MyApplication.getApplication());
        //添加LoadSir的Callback
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
        //进行EasyHttp 网络请求的配置
        EasyHttp.init(MyApplication.getApplication());
        // Registers the global video player config: IJK decoding, with playback on a mobile
        // network turned off through setPlayOnMobileNetwork(false).
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                //使用IjkPlayer解码
                .setPlayerFactory(IjkPlayerFactory.create())
                .setPlayOnMobileNetwork(false)
                .build());
        //Toast 工具类
        ToastUtils.init(MyApplication.getApplication());
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // A shared main-thread handler is stored statically so other code can post work to the UI
        // thread without creating its own.
        MyApplication.sHandler = new Handler(Looper.getMainLooper());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing "normal" key defaults to true, which opens MainActivity3; only a
                // stored false sends the user to MainActivity2.
                MyApplication.normal = MMKV.defaultMMKV().getBoolean("normal", true);
                if (MyApplication.normal) {
                    startActivity(new Intent(SplashActivity2.this, MainActivity3.class));
                } else {
                    startActivity(new Intent(SplashActivity2.this, MainActivity2.class));
                }
                MyApplication.normal = MMKV.defaultMMKV().getBoolean("normal", true);

                // Finishing takes the splash out of the back stack, so pressing back on the home
                // screen does not come back here.
                finish();
            }
        }, 1000);
    }
}
