/*
 * Shows an install guide screen where a common entry and a set of per-brand text entries each open
 * their own install activity. InstallFragment2_ViewBinding binds the fields from the layout
 * returned by getLayoutId. It also routes clicks on the eleven clickable views to onViewClicked.
 * onViewClicked picks the activity by the clicked view's id and starts it with mActivity as the
 * context. initImmersionBar gives the screen a white status bar with dark text.
 */
package com.soldalio.dtmb.testbluy.test;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.ui.install.InstallChangHongActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallChuangWeiActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallCommonActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallFeiLiPuActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallHaiErActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallHaiXinActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallKangJiaActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallSuoNiActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallTclActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaPuActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaoMiActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 安装向导界面
 */
public class InstallFragment2 extends BaseFragment2 {

    @BindView(R.id.scroll_one)
    ScrollView scrollOne;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_common)
    LinearLayout llCommon;
    @BindView(R.id.tv_tcl)
    TextView tvTcl;
    @BindView(R.id.tv_haixin)
    TextView tvHaixin;
    @BindView(R.id.tv_chuangwei)
    TextView tvChuangwei;
    @BindView(R.id.tv_xiaomi)
    TextView tvXiaomi;
    @BindView(R.id.tv_haier)
    TextView tvHaier;
    @BindView(R.id.tv_changhong)
    TextView tvChanghong;
    @BindView(R.id.tv_suoni)
    TextView tvSuoni;
    @BindView(R.id.tv_xiapu)
    TextView tvXiapu;
    @BindView(R.id.tv_kangjia)
    TextView tvKangjia;
    @BindView(R.id.tv_feilipu)
    TextView tvFeilipu;

    /**
     * Attaches an empty argument Bundle, so getArguments() returns a Bundle even though no keys
     * are set.
     */
    public static InstallFragment2 newInstance() {

        Bundle args = new Bundle();

        InstallFragment2 fragment = new InstallFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_install;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)  // 这里要改成 true 不然状态栏的文字颜色是白色的 看不见
                .init();  // 不要漏掉这行代码

    }

    @Override
    protected void initView() {

    }

    /**
     * Each id listed here gets a listener in the binding class; an id added here but not to the
     * switch below falls to default and does nothing.
     */
    @OnClick({R.id.ll_common, R.id.tv_tcl, R.id.tv_haixin, R.id.tv_chuangwei, R.id.tv_xiaomi, R.id.tv_haier, R.id.tv_changhong, R.id.tv_suoni, R.id.tv_xiapu, R.id.tv_kangjia, R.id.tv_feilipu})
    public void onViewClicked(View view) {
        // Dispatch is by view id: a tap on tv_tcl matches R.id.tv_tcl and starts
        // InstallTclActivity, and ll_common opens the common guide.
        switch (view.getId()) {
            case R.id.ll_common:
                InstallCommonActivity.action(mActivity);
                break;
            case R.id.tv_changhong:
                InstallChangHongActivity.action(mActivity);
                break;
            case R.id.tv_chuangwei:
                InstallChuangWeiActivity.action(mActivity);
                break;
            case R.id.tv_feilipu:
                InstallFeiLiPuActivity.action(mActivity);
                break;
            case R.id.tv_haier:
                InstallHaiErActivity.action(mActivity);
                break;
            case R.id.tv_haixin:
                InstallHaiXinActivity.action(mActivity);
                break;
            case R.id.tv_kangjia:
                InstallKangJiaActivity.action(mActivity);
                break;
            case R.id.tv_suoni:
                InstallSuoNiActivity.action(mActivity);
                break;
            case R.id.tv_tcl:
                InstallTclActivity.action(mActivity);
                break;
            case R.id.tv_xiaomi:
                InstallXiaoMiActivity.action(mActivity);
                break;
            case R.id.tv_xiapu:
                InstallXiaPuActivity.action(mActivity);
                break;
            default:
                break;
        }
    }
}
