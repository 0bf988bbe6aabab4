/*
 * Shows a fixed scrolling page of headings and pictures, opened through action(). onCreate
 * inflates the layout and binds the annotated fields with ButterKnife. initView relies on those
 * bindings: it paints the status bar, loads eleven drawables into the picture views through
 * FrescoLoader and wires the title bar's left button to close the screen. mContext is the only
 * other state, and initView sets it before the picture loads use it.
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
 * TCL
 */
public class InstallTclActivity extends BaseActivity {

    /**
     * Holds this activity once initView runs and is null before that; every FrescoLoader call
     * takes it as its context.
     */
    Context mContext;

    @BindView(R.id.title_bar)
    TitleBar title_bar;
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
    @BindView(R.id.tv_title_5_2)
    TextView tvTitle52;
    @BindView(R.id.sdw_1_5_1)
    SimpleDraweeView sdw151;
    @BindView(R.id.sdw_1_5_2)
    SimpleDraweeView sdw152;
    @BindView(R.id.sv_list)
    ScrollView svList;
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


    /**
     * Launches the page with an intent that has no extras, so nothing configures what it shows.
     * The caller should pass an Activity context, because no new-task flag is set.
     */
    public static void action(Context context) {
        context.startActivity(new Intent(context, InstallTclActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_tcl);
        // Has to follow setContentView, because the fields are found in the layout that was just
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mContext = this;

        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);

        // These three upic drawables are the same ones the other install screens load into their
        // first three pictures.
        FrescoLoader.loadResPic(mContext, sdw11, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw12, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw13, R.drawable.upic3);

        // The eight tclpic drawables go in turn to sdw14, sdw151, sdw152, sdw21, sdw22, sdw32,
        // sdw34 and sdw35. Adding or removing a picture means changing both a field here and its
        // lines in InstallTclActivity_ViewBinding.
        FrescoLoader.loadResPic(mContext, sdw14, R.drawable.tclpic1);
        FrescoLoader.loadResPic(mContext, sdw151, R.drawable.tclpic2);
        FrescoLoader.loadResPic(mContext, sdw152, R.drawable.tclpic3);

        FrescoLoader.loadResPic(mContext, sdw21, R.drawable.tclpic4);
        FrescoLoader.loadResPic(mContext, sdw22, R.drawable.tclpic5);

        FrescoLoader.loadResPic(mContext, sdw32, R.drawable.tclpic6);
        FrescoLoader.loadResPic(mContext, sdw34, R.drawable.tclpic7);
        FrescoLoader.loadResPic(mContext, sdw35, R.drawable.tclpic8);

        // Only onLeftClick is overridden, which means the interface supplies defaults for its
        // other callbacks. Tapping the left button finishes the activity and returns to the screen
        // that opened it.
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

    }


}
