/*
 * Shows a fixed install screen from the fragment_install2 layout and starts one of five install
 * activities depending on which bound view is tapped. initView does nothing; the ButterKnife
 * @BindView fields and the @OnClick handler carry all the behavior, and the status bar gets the
 * same white background and dark icons as the home grid.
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
import com.soldalio.dtmb.testbluy.ui.install.InstallChuangWeiActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallCommonActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallHaiXinActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallTclActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaoMiActivity;
import com.gyf.immersionbar.ImmersionBar;

public class NewInstallFragment extends BaseFragment2 {

    /**
     * Attaches an empty argument Bundle; no method here reads arguments, so every instance behaves
     * the same.
     */
    public static NewInstallFragment newInstance() {
        Bundle args = new Bundle();
        NewInstallFragment fragment = new NewInstallFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_install2;
    }

    @Override
    protected void initView() {

    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_xiaomi)
    TextView tvXiaomi;
    @BindView(R.id.tv_chuangwei)
    TextView tvChuangwei;
    @BindView(R.id.tv_tcl)
    TextView tvTcl;
    @BindView(R.id.tv_haixin)
    TextView tvHaixin;
    @BindView(R.id.ll_common)
    LinearLayout llCommon;
    @BindView(R.id.scroll_one)
    ScrollView scrollOne;
    /**
     * Each of the five listed ids has a matching case below, and ids outside the list never reach
     * this method, so the switch needs no default. The hosting mActivity is passed as the context
     * that starts the chosen activity.
     */
    @OnClick({R.id.tv_xiaomi, R.id.tv_chuangwei, R.id.tv_tcl, R.id.tv_haixin, R.id.ll_common})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_xiaomi:
                InstallXiaoMiActivity.action(mActivity);
                break;
            case R.id.tv_chuangwei:
                InstallChuangWeiActivity.action(mActivity);
                break;
            case R.id.tv_tcl:
                InstallTclActivity.action(mActivity);
                break;
            case R.id.tv_haixin:
                InstallHaiXinActivity.action(mActivity);
                break;
            case R.id.ll_common:
                InstallCommonActivity.action(mActivity);
                break;
        }
    }

}
