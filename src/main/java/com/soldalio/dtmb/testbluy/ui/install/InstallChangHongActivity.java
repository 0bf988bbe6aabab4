/*
 * Shows a fixed, scrollable installation guide whose nine image slots are filled from bundled
 * drawables. onCreate sets the layout and then binds the fields with ButterKnife. initView then
 * styles the status bar, loads each image through FrescoLoader, and makes the title bar's left
 * button close the screen.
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

public class InstallChangHongActivity extends BaseActivity {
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
    @BindView(R.id.sv_list)
    ScrollView svList;

    /**
     * Opens the guide with no extras, because all of its content comes from resources.
     */
    public static void action(Context context) {
        Intent intent = new Intent(context, InstallChangHongActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_changhong);
        // Binding has to follow setContentView, since the lookup searches the content that was
        // just set. initView uses these bound fields.
        ButterKnife.bind(this);
    }
    @Override
    protected void initView() {
       // mContext stays null until initView runs, so it is only valid after that point.
       mContext = this;
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);

        // Each slot gets one fixed drawable. The pairing of view to picture is defined only by
        // these calls.
        FrescoLoader.loadResPic(mContext,sdw11,R.drawable.upic1);
        FrescoLoader.loadResPic(mContext,sdw12,R.drawable.upic2);
        FrescoLoader.loadResPic(mContext,sdw13,R.drawable.upic3);
        FrescoLoader.loadResPic(mContext,sdw14,R.drawable.chang_pic1);
        FrescoLoader.loadResPic(mContext,sdw151,R.drawable.chang_pic2);
        FrescoLoader.loadResPic(mContext,sdw21,R.drawable.chang_pic3);
        FrescoLoader.loadResPic(mContext,sdw22,R.drawable.chang_pic4);
        FrescoLoader.loadResPic(mContext,sdw32,R.drawable.chang_pic5);
        FrescoLoader.loadResPic(mContext,sdw34,R.drawable.chang_pic6);
        // Only the left button is handled here, and it closes the guide.
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
    }
}
