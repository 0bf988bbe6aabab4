/*
 * Shows a fixed scrolling page of headings and pictures, opened through action(). onCreate
 * inflates the layout and binds the annotated fields with ButterKnife. initView depends on those
 * bound fields: it colours the status bar, loads eight drawables into the picture views through
 * FrescoLoader and makes the title bar's left button close the screen. The only state besides the
 * bound views is mContext, which initView sets before it uses it.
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
 * 索尼
 */
public class InstallSuoNiActivity extends BaseActivity {

    /**
     * Refers to this activity once initView has run and is null before then; the picture loads
     * pass it as their context.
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
    @BindView(R.id.tv_title_5_2_6)
    TextView tvTitle526;
    @BindView(R.id.sdw_1_6_1)
    SimpleDraweeView sdw161;
    @BindView(R.id.sdw_1_6_2)
    SimpleDraweeView sdw162;

    @BindView(R.id.sv_list)
    ScrollView svList;


    /**
     * Starts the screen with an intent that has no extras, so the page takes no input and shows
     * the layout's fixed content. Pass an Activity context, because no new-task flag is added.
     */
    public static void action(Context context) {
        context.startActivity(new Intent(context, InstallSuoNiActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_suoni);
        // Must come after setContentView, since the fields are looked up in the layout that was
        // just inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mContext = this;

        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);

        // The first three pictures use the same upic drawables as the other install screens, and
        // the five suo_pic drawables that follow belong only to this page.
        FrescoLoader.loadResPic(mContext, sdw11, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw12, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw13, R.drawable.upic3);

        FrescoLoader.loadResPic(mContext, sdw14, R.drawable.suo_pic1);
        FrescoLoader.loadResPic(mContext, sdw151, R.drawable.suo_pic2);
        FrescoLoader.loadResPic(mContext, sdw152, R.drawable.suo_pic3);

        FrescoLoader.loadResPic(mContext, sdw161, R.drawable.suo_pic4);
        FrescoLoader.loadResPic(mContext, sdw162, R.drawable.suo_pic5);

        // Only onLeftClick is overridden, so the listener interface must supply defaults for its
        // other callbacks. A left tap finishes the activity, and the user returns to the screen
        // that started it.
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

    }


}
