/*
 * Shows a scrolling screen of titled images. A static launcher starts it, and onCreate inflates
 * activity_install_chuangwei and binds the annotated fields through
 * InstallChuangWeiActivity_ViewBinding. initView then fills fourteen SimpleDraweeViews with
 * bundled drawables and makes the title bar's left button close the screen. initView reads the
 * bound fields, so it only works once binding has run.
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

public class InstallChuangWeiActivity extends BaseActivity {

    /**
     * Starts the screen with a bare Intent carrying no extras or flags, so the caller's Context
     * must be able to start activities by itself, as an Activity context can.
     */
    public static void action(Context mContext) {
        mContext.startActivity(new Intent(mContext, InstallChuangWeiActivity.class));
    }

    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.sdw_1_1)
    SimpleDraweeView sdw11;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.sdw_1_2)
    SimpleDraweeView sdw12;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.sdw_1_3)
    SimpleDraweeView sdw13;
    @BindView(R.id.tv_title_5)
    TextView tvTitle5;
    @BindView(R.id.sdw_1_4)
    SimpleDraweeView sdw14;
    @BindView(R.id.sdw_1_5)
    SimpleDraweeView sdw15;
    @BindView(R.id.tv_title_5_2)
    TextView tvTitle52;
    @BindView(R.id.sdw_1_5_1)
    SimpleDraweeView sdw151;
    @BindView(R.id.tv_title_5_2_6)
    TextView tvTitle526;
    @BindView(R.id.sdw_1_6_1)
    SimpleDraweeView sdw161;
    @BindView(R.id.tv_title_5_2_7)
    TextView tvTitle527;
    @BindView(R.id.sdw_1_7_1)
    SimpleDraweeView sdw171;
    @BindView(R.id.tv_title_6)
    TextView tvTitle6;
    @BindView(R.id.sdw_2_1)
    SimpleDraweeView sdw21;
    @BindView(R.id.tv_title_7)
    TextView tvTitle7;
    @BindView(R.id.sdw_2_2)
    SimpleDraweeView sdw22;
    @BindView(R.id.tv_title_8)
    TextView tvTitle8;
    @BindView(R.id.sdw_3_2)
    SimpleDraweeView sdw32;
    @BindView(R.id.tv_title_9)
    TextView tvTitle9;
    @BindView(R.id.sdw_3_4)
    SimpleDraweeView sdw34;
    @BindView(R.id.tv_title_10)
    TextView tvTitle10;
    @BindView(R.id.sdw_3_5)
    SimpleDraweeView sdw35;
    @BindView(R.id.tv_title_11)
    TextView tvTitle11;
    @BindView(R.id.sdw_3_6)
    SimpleDraweeView sdw36;

    @BindView(R.id.sv_list)
    ScrollView svList;

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    /**
     * Holds this activity as a Context once initView runs and is null before then.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_chuangwei);
        // Binding comes after setContentView because the bindings search the window's decor view,
        // which holds no layout views until the content is set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mContext = this;
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        // Each drawee gets one fixed drawable resource. The three upic images are shared with the
        // other install screens, and the chuang_pic images belong to this one.
        FrescoLoader.loadResPic(mContext, sdw11, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw12, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw13, R.drawable.upic3);
        FrescoLoader.loadResPic(mContext, sdw14, R.drawable.chuang_pic1);
        FrescoLoader.loadResPic(mContext, sdw15, R.drawable.chuang_pic2);
        FrescoLoader.loadResPic(mContext, sdw151, R.drawable.chuang_pic3);
        FrescoLoader.loadResPic(mContext, sdw161, R.drawable.chuang_pic4);
        FrescoLoader.loadResPic(mContext, sdw171, R.drawable.chuang_pic5);
        //2
        FrescoLoader.loadResPic(mContext, sdw21, R.drawable.chuang_pic6);
        FrescoLoader.loadResPic(mContext, sdw22, R.drawable.chuang_pic7);

        //3
        FrescoLoader.loadResPic(mContext, sdw32, R.drawable.chuang_pic8);
        FrescoLoader.loadResPic(mContext, sdw34, R.drawable.chuang_pic9);
        FrescoLoader.loadResPic(mContext, sdw35, R.drawable.chuang_pic10);
        FrescoLoader.loadResPic(mContext, sdw36, R.drawable.chuang_pic11);


        // Only onLeftClick is overridden, so title and right-button taps fall to the listener's
        // default methods. A left tap finishes the activity.
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
    }
}
