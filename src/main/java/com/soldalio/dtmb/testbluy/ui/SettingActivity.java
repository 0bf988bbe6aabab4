/*
 * Stays registered with EventBus from onCreate to onDestroy, so it receives Ok1Event while
 * AccountDetailActivity is on top of it. The logout row is shown only when a number is stored
 * under mobile1. Confirming the popup calls the Ok1Event handler directly, so logging out and
 * cancelling the account end the same way.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.event.Ok1Event;
import com.soldalio.dtmb.testbluy.event.OkEvent;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.soldalio.dtmb.testbluy.view.LogoutPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App settings: the account row opens AccountDetailActivity; once the account is cancelled there (Ok1Event), or the
 * user logs out here after confirming, the stored login is dropped and the mine page told (OkEvent).
 */
public class SettingActivity extends BaseActivity {

    public static void action(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        ((TitleBar) findViewById(R.id.title_bar)).setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        findViewById(R.id.ll_account).setOnClickListener(v -> AccountDetailActivity.action(context));
        View logout = findViewById(R.id.ll_logout);
        // An empty or missing mobile1 means no one is logged in, and the row is hidden.
        logout.setVisibility(MMKV.defaultMMKV().getString("mobile1", "").isEmpty() ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(v -> {
            LogoutPopup logoutPopup = new LogoutPopup(context, "确定要退出登录吗？");
            BasePopupView popupView = new XPopup.Builder(context).asCustom(logoutPopup);
            // dismissWith runs the handler once the popup has finished closing, so the screen is
            // finished only after the popup is gone.
            logoutPopup.setOnItemClickListener(() -> popupView.dismissWith(() -> handleOk1(new Ok1Event())));
            popupView.show();
        });
    }

    /**
     * Runs on the main thread, as it finishes the activity. It is also called directly from the
     * logout confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOk1(Ok1Event event) {
        // The number is removed before OkEvent is posted, so subscribers already read the
        // logged-out state.
        MMKV.defaultMMKV().remove("mobile1");
        EventBus.getDefault().post(new OkEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no event arrives while the activity is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
