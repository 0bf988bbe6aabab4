/*
 * Shows an installation-guide screen with a title bar, text rows and six pictures in a scroll
 * view. onCreate sets the layout and binds the annotated fields. initView then sets a white status
 * bar, loads the three shared upic pictures followed by three pictures specific to this screen,
 * and makes the title bar's left action close the screen. Because initView reads the bound views,
 * the binding in onCreate has to have run before it.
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

public class InstallKangJiaActivity extends BaseActivity {


    /**
     * Each field is filled from the id in its annotation by InstallKangJiaActivity_ViewBinding,
     * and is nulled by that class's unbind.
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
    @BindView(R.id.tv_title_5_2)
    TextView tvTitle52;
    @BindView(R.id.sdw_5)
    SimpleDraweeView sdw5;
    @BindView(R.id.sdw_6)
    SimpleDraweeView sdw6;
    @BindView(R.id.sv_list)
    ScrollView svList;

    /**
     * Assigned the activity itself in initView; it serves as the context for the six image loads.
     */
    Context mContext;
    public static void action(Context context) {
        // Opens this screen with an intent that carries no extras and expects no result.
        context.startActivity(new Intent(context, InstallKangJiaActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView precedes binding because the views are found in the window this layout
        // populates.
        setContentView(R.layout.activity_install_kangjia);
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
        // Drawee views sdw4 to sdw6 take the three kang pictures in order, after the three shared
        // upic pictures.
        FrescoLoader.loadResPic(mContext, sdw4, R.drawable.kang_pic1);
        FrescoLoader.loadResPic(mContext, sdw5, R.drawable.kang_pic2);
        FrescoLoader.loadResPic(mContext, sdw6, R.drawable.kang_pic3);

        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // Finishing the activity returns to whatever launched this screen.
                finish();
            }
        });
    }
}
