/*
 * Base activity whose setContentView(int) binds the ButterKnife views, colours the status bar
 * white and calls initView. Subclasses must therefore set their layout through that overload after
 * super.onCreate. registerNetWork optionally logs changes to the default network until onDestroy
 * unregisters the callback.
 */
package com.soldalio.dtmb.testbluy.base;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: once the subclass has set its layout, the views are bound, the status bar is set and
 * initView runs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in super.onCreate, before a subclass calls setContentView, so initView can
        // already use context.
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
        setStatusBar();
        initView();
    }

    protected abstract void initView();

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE);
    }

    /** Follows the network's state while the screen lives (once per screen). */
    protected void registerNetWork() {
        // A second call would register a second callback, but onDestroy unregisters only the one
        // stored in this field.
        if (networkCallback != null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                LogUtils.d("network available: " + network);
            }

            @Override
            public void onLost(Network network) {
                LogUtils.d("network lost: " + network);
            }
        };
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    protected void onDestroy() {
        // The callback is registered only if registerNetWork ran, and unregistering a callback
        // that was never registered throws.
        if (networkCallback != null) {
            getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }
}
