/*
 * Shows an installation-guide screen with a title bar, text rows and four pictures in a scroll
 * view. onCreate installs the layout and binds the annotated fields. initView then whitens the
 * status bar, loads the three shared upic pictures plus a fourth picture specific to this screen,
 * and wires the title bar's left action to close the screen. The bound fields are read in
 * initView, so the binding in onCreate has to have happened first.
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

public class InstallHaiXinActivity extends BaseActivity {

    /**
     * These fields are filled by InstallHaiXinActivity_ViewBinding using the ids in the
     * annotations, and are nulled again when that binding is unbound.
     */
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.sdw_one)
    SimpleDraweeView sdwOne;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.sdw_2)
    SimpleDraweeView sdw2;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.sdw_3)
    SimpleDraweeView sdw3;
    @BindView(R.id.tv_title_5)
    TextView tvTitle5;
    @BindView(R.id.sdw_4)
    SimpleDraweeView sdw4;
    @BindView(R.id.sv_list)
    ScrollView svList;

    /**
     * Set to the activity itself in initView; it is the context passed to every image load.
     */
    Context mContext;
    public static void action(Context context) {
        // Starts this screen with an intent that has no extras.
        context.startActivity(new Intent(context, InstallHaiXinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before binding, because ButterKnife looks the views up in
        // the window this call fills.
        setContentView(R.layout.activity_install_haixin);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mContext = this;
        //修改状态栏颜色
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        //加载设置的安装图片
        FrescoLoader.loadResPic(mContext, sdwOne, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw2, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw3, R.drawable.upic3);
        // sdw4 is the only drawee view here that does not use a shared upic picture.
        FrescoLoader.loadResPic(mContext, sdw4, R.drawable.haixin_pic1);

        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // Closing the activity returns to the screen that launched it.
                finish();
            }
        });
    }
}
