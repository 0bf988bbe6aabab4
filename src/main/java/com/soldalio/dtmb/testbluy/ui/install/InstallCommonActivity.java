/*
 * Shows a scrolling screen of titled images. A static launcher starts it, onCreate inflates
 * activity_install_common, and initView fills eight SimpleDraweeViews with the drawables upic1 to
 * upic8 in order. initView also makes the title bar's left button close the screen. The annotated
 * fields are filled by InstallCommonActivity_ViewBinding, and initView dereferences them, so
 * binding must come first.
 */
package com.soldalio.dtmb.testbluy.ui.install;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class InstallCommonActivity extends BaseActivity {

    /**
     * Launches with a plain Intent and no extras, so the screen's content is fixed by its layout
     * and drawables.
     */
    public static void action(Context mContext) {
        mContext.startActivity(new Intent(mContext, InstallCommonActivity.class));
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
    @BindView(R.id.tv_title_6)
    TextView tvTitle6;
    @BindView(R.id.sdw_7)
    SimpleDraweeView sdw7;
    @BindView(R.id.sdw_8)
    SimpleDraweeView sdw8;

    @BindView(R.id.sv_list)
    ScrollView svList;

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    /**
     * Assigned to this activity in initView and passed to every image load.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_common);
    }

    @Override
    protected void initView() {
        mContext = this;
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        // Drawee-to-drawable pairing follows the numbering: sdwOne gets upic1, sdw2 gets upic2,
        // and so on through sdw8 with upic8.
        FrescoLoader.loadResPic(mContext, sdwOne, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw2, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw3, R.drawable.upic3);
        FrescoLoader.loadResPic(mContext, sdw4, R.drawable.upic4);

        FrescoLoader.loadResPic(mContext, sdw5, R.drawable.upic5);
        FrescoLoader.loadResPic(mContext, sdw6, R.drawable.upic6);

        FrescoLoader.loadResPic(mContext, sdw7, R.drawable.upic7);
        FrescoLoader.loadResPic(mContext, sdw8, R.drawable.upic8);


        // A left-button tap finishes this activity. Other title-bar callbacks keep the interface's
        // default behaviour.
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
    }
}
