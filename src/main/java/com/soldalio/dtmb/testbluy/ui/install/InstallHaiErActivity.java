/*
 * Shows a fixed installation-guide screen made of a title bar, several text rows and three
 * pictures, all inside a scroll view. onCreate sets the layout and binds the annotated fields.
 * initView then paints the status bar white, loads the three pictures from drawable resources, and
 * makes the title bar's left action close the screen. initView dereferences bound fields, so it
 * depends on the binding done in onCreate.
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

public class InstallHaiErActivity extends BaseActivity {

    /**
     * Each annotated field is filled from the id in its annotation by
     * InstallHaiErActivity_ViewBinding, and is set back to null by that class's unbind.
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
    @BindView(R.id.tv_title_6)
    TextView tvTitle6;
    @BindView(R.id.tv_title_5_2)
    TextView tvTitle52;
    @BindView(R.id.tv_title_7)
    TextView tvTitle7;
    @BindView(R.id.tv_title_8)
    TextView tvTitle8;
    @BindView(R.id.sv_list)
    ScrollView svList;

    /**
     * Holds the activity itself. It is set at the start of initView and used only as the context
     * for image loading.
     */
    Context mContext;
    public static void action(Context context) {
        // Opens this screen with a plain intent that carries no extras and expects no result.
        context.startActivity(new Intent(context, InstallHaiErActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before ButterKnife.bind, because binding searches the window that this
        // layout fills.
        setContentView(R.layout.activity_install_haier);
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
        // Only three drawee views exist in this layout, and each gets one of the shared upic
        // pictures.
        FrescoLoader.loadResPic(mContext, sdw2, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw3, R.drawable.upic3);

        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // The left action ends this activity and returns to whatever started it.
                finish();
            }
        });
    }
}
