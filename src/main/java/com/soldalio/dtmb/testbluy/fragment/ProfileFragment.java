/*
 * Profile screen that shows the saved mobile number over a banner image, or 未登录 when none is
 * stored, and opens LoginActivity, WatchHistoryActivity, ShouCangActivity, YuyueActivity,
 * SettingActivity or ChangYongActivity from its rows. An OkEvent on the bus makes it read the
 * number again.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.LazyLoadFragment;
import com.soldalio.dtmb.testbluy.event.OkEvent;
import com.soldalio.dtmb.testbluy.ui.ChangYongActivity;
import com.soldalio.dtmb.testbluy.ui.LoginActivity;
import com.soldalio.dtmb.testbluy.ui.SettingActivity;
import com.soldalio.dtmb.testbluy.ui.ShouCangActivity;
import com.soldalio.dtmb.testbluy.ui.WatchHistoryActivity;
import com.soldalio.dtmb.testbluy.ui.YuyueActivity;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends LazyLoadFragment {
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.sdw_one)
    SimpleDraweeView sdw_one;

    public static ProfileFragment getInstance() {
        return new ProfileFragment();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reads the mobile1 key from the default MMKV store; the 未登录 fallback is also the text
        // that the login row checks.
        tvName.setText(MMKV.defaultMMKV().getString("mobile1","未登录"));
        FrescoLoader.loadResPic(mContext, sdw_one, R.drawable.ic_banner);

    }

    /**
     * Not sticky, so only OkEvents posted while this fragment is registered refresh the name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOk(OkEvent event) {
        tvName.setText(MMKV.defaultMMKV().getString("mobile1","未登录"));
    }

    @OnClick({R.id.ll_history, R.id.ll_shoucang, R.id.ll_login, R.id.ll_yuyue, R.id.ll_setting, R.id.ll_changyong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_login:
                // The login screen opens only while the label still shows 未登录, so once a number is
                // shown this row does nothing.
                if (tvName.getText().toString().equals("未登录"))
                    LoginActivity.action(mContext);
                break;
            case R.id.ll_history:
                WatchHistoryActivity.action(mContext);
                break;
            case R.id.ll_shoucang:
                ShouCangActivity.action(mContext);
                break;
            case R.id.ll_yuyue:
                YuyueActivity.action(mContext);
                break;
            case R.id.ll_setting:
                SettingActivity.action(mContext);
                break;
            case R.id.ll_changyong:
                ChangYongActivity.action(mContext);
                break;
        }
    }

    @Override
    protected void initData() {
        // Nothing is loaded here; the base load service is switched straight to its success state.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void onDestroy() {
        // Removes the handler registered in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNetReload(View v) {

    }
}
