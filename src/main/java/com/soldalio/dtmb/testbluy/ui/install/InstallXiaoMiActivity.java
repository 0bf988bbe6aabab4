/*
 * Shows a fixed, scrollable page of titles and seven bundled drawable images, and closes when the
 * title bar's left button is tapped. action starts the screen, onCreate inflates the layout and
 * binds the annotated fields through ButterKnife, and initView then fills the seven image views
 * from drawable resources and installs the back handler. initView relies on the fields being
 * bound, so it must run after ButterKnife.bind.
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

public class InstallXiaoMiActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar title_bar;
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
    @BindView(R.id.sdw_5)
    SimpleDraweeView sdw5;
    @BindView(R.id.sdw_6)
    SimpleDraweeView sdw6;
    @BindView(R.id.tv_title_5_2)
    TextView tvTitle52;
    @BindView(R.id.sdw_7)
    SimpleDraweeView sdw7;
    @BindView(R.id.sv_list)
    ScrollView svList;
    /**
     * Holds this activity itself, set in initView, and is passed to FrescoLoader to build the
     * resource URIs.
     */
    Context mContext;

    /**
     * No new-task flag is added, so c should be an Activity; Android makes startActivity throw for
     * a non-Activity context without that flag.
     */
    public static void action(Context c) {
        c.startActivity(new Intent(c, InstallXiaoMiActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks up each @BindView id in
        // the view hierarchy this call creates.
        setContentView(R.layout.activity_install_xiaomi);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        mContext = this;
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        FrescoLoader.loadResPic(mContext, sdwOne, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw2, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw3, R.drawable.upic3);
        FrescoLoader.loadResPic(mContext, sdw4, R.drawable.mi_pic1);
        FrescoLoader.loadResPic(mContext, sdw5, R.drawable.mi_pic2);
        FrescoLoader.loadResPic(mContext, sdw6, R.drawable.mi_pic3);
        FrescoLoader.loadResPic(mContext, sdw7, R.drawable.mi_pic4);
        // Only onLeftClick is overridden; tapping it finishes the activity and returns to
        // whichever screen started it.
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
    }
}
