/*
 * Shows a fixed menu of install entries and opens the matching install activity when one is
 * tapped. The views come from the layout returned by setLayoutResouceId.
 * SimpleFragment2_ViewBinding binds them to the fields and routes their clicks to onViewClicked.
 * Nothing is fetched, so the base class's load service goes straight to its success state.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.LazyLoadFragment;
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

/**
 * The bound fields are null until the binding runs and null again after unbind, so they can be
 * used only while the fragment's view exists.
 */
public class SimpleFragment2 extends LazyLoadFragment {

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
    @BindView(R.id.scroll_one)
    ScrollView scrollOne;
   
    /**
     * A plain factory with no arguments, so the fragment carries no Bundle state.
     */
    public static SimpleFragment2 getInstance() {
        return new SimpleFragment2();
    }
    @Override
    protected int setLayoutResouceId() {
        // The layout must contain every id bound below, or binding throws when the view is
        // created.
        return R.layout.fragment_simple_2;
    }

    @Override
    protected void initView() {

    }

    /**
     * Nothing can be retried: this screen never switches to an error state, so a reload request
     * does nothing.
     */
    @Override
    protected void onNetReload(View v) {

    }


    @Override
    protected void initData() {
        // Moves the load service straight to success, so the layout shows at once with no loading
        // or error placeholder.
        mBaseLoadService.showSuccess();
    }



    /**
     * One handler serves all eleven clickable views, and the clicked view's id picks the activity
     * to start. For example, a tap on tv_tcl runs InstallTclActivity.action(mContext). scroll_one
     * is bound but not clickable. An id outside this list matches no case and does nothing.
     */
    @OnClick({R.id.ll_common, R.id.tv_tcl, R.id.tv_haixin, R.id.tv_chuangwei, R.id.tv_xiaomi, R.id.tv_haier, R.id.tv_changhong, R.id.tv_suoni, R.id.tv_xiapu, R.id.tv_kangjia, R.id.tv_feilipu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_common:
                InstallCommonActivity.action(mContext);
                break;
            case R.id.tv_tcl:
                InstallTclActivity.action(mContext);
                break;
            case R.id.tv_haixin:
                InstallHaiXinActivity.action(mContext);
                break;
            case R.id.tv_chuangwei:
                InstallChuangWeiActivity.action(mContext);
                break;
            case R.id.tv_xiaomi:
                InstallXiaoMiActivity.action(mContext);
                break;
            case R.id.tv_haier:
                InstallHaiErActivity.action(mContext);
                break;
            case R.id.tv_changhong:
                InstallChangHongActivity.action(mContext);
                break;
            case R.id.tv_suoni:
                InstallSuoNiActivity.action(mContext);
                break;
            case R.id.tv_xiapu:
                InstallXiaPuActivity.action(mContext);
                break;
            case R.id.tv_kangjia:
                InstallKangJiaActivity.action(mContext);
                break;
            case R.id.tv_feilipu:
                InstallFeiLiPuActivity.action(mContext);
                break;
        }
    }


}
