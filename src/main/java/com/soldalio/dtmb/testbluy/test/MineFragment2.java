/*
 * Profile tab: it shows the "mobile1" value stored in the default MMKV, or a placeholder when no
 * value is stored, and it opens one of several activities when a row is clicked. The fragment
 * registers with EventBus in initView and unregisters in onDestroy; each OkEvent delivered in
 * between re-reads MMKV and refreshes the name. The login row opens LoginActivity only while the
 * placeholder text is showing.
 */
package com.soldalio.dtmb.testbluy.test;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.event.OkEvent;
import com.soldalio.dtmb.testbluy.ui.ChangYongActivity;
import com.soldalio.dtmb.testbluy.ui.LoginActivity;
import com.soldalio.dtmb.testbluy.ui.SettingActivity;
import com.soldalio.dtmb.testbluy.ui.ShouCangActivity;
import com.soldalio.dtmb.testbluy.ui.WatchHistoryActivity;
import com.soldalio.dtmb.testbluy.ui.YuyueActivity;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment2 extends BaseFragment2 {

    public static MineFragment2 newInstance() {
        Bundle args = new Bundle();

        MineFragment2 fragment = new MineFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fields are filled by MineFragment2_ViewBinding and are usable only between binding and
     * unbind.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.sdw_one)
    SimpleDraweeView sdw_one;

    protected int getLayoutId() {
        return R.layout.fragment_mine2;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)//状态栏颜色反色
                .init();

    }

    protected void initView() {
        // EventBus refuses a second register of the same instance, so this call must be paired
        // once with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The fallback literal here is the same one onViewClicked compares against, so displaying
        // it stands for having no stored mobile.
        tvName.setText(MMKV.defaultMMKV().getString("mobile1","未登录"));

        FrescoLoader.loadResPic(mActivity, sdw_one, R.drawable.ic_banner);
    }

    /**
     * Runs on the main thread, so it can update tvName directly; it reads MMKV again rather than
     * taking data from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOk(OkEvent event){
        tvName.setText(MMKV.defaultMMKV().getString("mobile1","未登录"));
    }

    @OnClick({R.id.ll_login, R.id.ll_shoucang, R.id.ll_history, R.id.ll_setting,
            R.id.ll_changyong, R.id.ll_yuyue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_login:
                // Decided from the displayed text. With no "mobile1" stored, the text is the
                // placeholder and LoginActivity opens; once a number is shown, this click does
                // nothing.
                if (tvName.getText().toString().equals("未登录")) {
                    LoginActivity.action(mActivity);
                }
                break;
            case R.id.ll_shoucang:
                ShouCangActivity.action(mActivity);
                break;
            case R.id.ll_history:
                WatchHistoryActivity.action(mActivity);
                break;
            case R.id.ll_setting:
                SettingActivity.action(mActivity);
                break;
            case R.id.ll_changyong:
                ChangYongActivity.action(mActivity);
                break;
            case R.id.ll_yuyue:
                YuyueActivity.action(mActivity);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops OkEvent delivery to this instance, which ends the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
