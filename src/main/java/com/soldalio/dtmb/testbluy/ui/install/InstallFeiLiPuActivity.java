/*
 * Shows a scrolling screen of titled images. A static launcher starts it, and onCreate inflates
 * activity_install_feilipu and binds the annotated fields with ButterKnife. initView loads seven
 * drawables into the seven SimpleDraweeViews and makes the title bar's left button close the
 * screen. initView reads the bound fields, so it relies on binding having run.
 */
package com.soldalio.dtmb.testbluy.ui.install;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class InstallFeiLiPuActivity extends BaseActivity {

    /**
     * Uses a plain Intent with no extras, so the caller's Context must be able to start an
     * activity without a new-task flag.
     */
    public static void action(Context mContext) {
        mContext.startActivity(new Intent(mContext, InstallFeiLiPuActivity.class));
    }

    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.sdw_one)
    SimpleDraweeView sdwOne;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.sdw_2)
    SimpleDraweeView sdw2;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.sdw_3)
    SimpleDraweeView sdw3;
    @BindView(R.id.tv_title_5)
    TextView tvTitle5;
    @BindView(R.id.sdw_4)
    SimpleDraweeView sdw4;
    @BindView(R.id.tv_title_5_2)
    TextView tvTitle52;
    @BindView(R.id.sdw_5)
    SimpleDraweeView sdw5;
    @BindView(R.id.sdw_6)
    SimpleDraweeView sdw6;
    @BindView(R.id.tv_title_6_2)
    TextView tvTitle62;
    @BindView(R.id.sdw_7)
    SimpleDraweeView sdw7;

    @BindView(R.id.sv_list)
    ScrollView svList;

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_feilipu);
        // Binds after setContentView so the views being looked up already exist in the window.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mContext = this;
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        // The first three images are the upic drawables also used by the other install screens.
        // sdw4 to sdw7 take fei_pic1 to fei_pic4 in order.
        FrescoLoader.loadResPic(mContext, sdwOne, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw2, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw3, R.drawable.upic3);
        FrescoLoader.loadResPic(mContext, sdw4, R.drawable.fei_pic1);

        FrescoLoader.loadResPic(mContext, sdw5, R.drawable.fei_pic2);
        FrescoLoader.loadResPic(mContext, sdw6, R.drawable.fei_pic3);
        FrescoLoader.loadResPic(mContext, sdw7, R.drawable.fei_pic4);

        // Only the left tap is handled, and it finishes the activity.
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
    }
}
