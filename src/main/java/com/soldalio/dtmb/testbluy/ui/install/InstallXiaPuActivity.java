/*
 * Shows a fixed scrolling page of headings and pictures, opened through action(). onCreate
 * inflates the layout and binds the annotated fields with ButterKnife. initView then uses those
 * fields: it sets the status bar, loads six drawables into the picture views with FrescoLoader and
 * makes the title bar's left button close the page. mContext is set at the start of initView and
 * passed to each picture load.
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

/**
 * 夏普
 */
public class InstallXiaPuActivity extends BaseActivity {

    /**
     * Null until initView assigns this activity to it.
     */
    Context mContext;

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
    @BindView(R.id.tv_title_5_2)
    TextView tvTitle52;
    @BindView(R.id.sdw_6)
    SimpleDraweeView sdw6;
    @BindView(R.id.sv_list)
    ScrollView svList;

    /**
     * Opens the page with a bare intent, so no data reaches it. An Activity context is needed,
     * because no new-task flag is added.
     */
    public static void action(Context context) {
        context.startActivity(new Intent(context, InstallXiaPuActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_xiapu);
        // Placed after setContentView because the fields are resolved in the layout that was just
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mContext = this;

        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);

        // sdwOne, sdw2 and sdw3 get the same three upic drawables that the other install screens
        // show first.
        FrescoLoader.loadResPic(mContext, sdwOne, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw2, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw3, R.drawable.upic3);

        // The three xia_pic drawables fill sdw4, sdw5 and sdw6, the only pictures this page has
        // beyond the shared three.
        FrescoLoader.loadResPic(mContext, sdw4, R.drawable.xia_pic1);
        FrescoLoader.loadResPic(mContext, sdw5, R.drawable.xia_pic2);
        FrescoLoader.loadResPic(mContext, sdw6, R.drawable.xia_pic3);

        // With only onLeftClick overridden, the interface's default methods handle the other
        // callbacks; the left tap finishes the activity.
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

    }


}
