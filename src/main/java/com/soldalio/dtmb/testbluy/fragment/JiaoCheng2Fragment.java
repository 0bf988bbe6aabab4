/*
 * Shows a second static tutorial page, filling eight image views from bundled drawables. Its
 * annotated fields name the views the layout must supply, and initData and showMoreTime do nothing
 * here.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseFragment;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 教程页面
 */
public class JiaoCheng2Fragment extends BaseFragment {


    @BindView(R.id.sv_list)
    ScrollView svList;
    @BindView(R.id.sdw_one)
    SimpleDraweeView sdwOne;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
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
    @BindView(R.id.tv_title_6)
    TextView tvTitle6;
    @BindView(R.id.sdw_6)
    SimpleDraweeView sdw6;
    @BindView(R.id.sdw_7)
    SimpleDraweeView sdw7;
    @BindView(R.id.sdw_8)
    SimpleDraweeView sdw8;

    @Override
    public void initData() {

    }

    /**
     * Returns a fresh instance on every call, with no arguments set.
     */
    public static JiaoCheng2Fragment getInstance() {
        return new JiaoCheng2Fragment();
    }

    @Override
    protected int setLayoutResouceId() {
        // Must be a layout holding every bound id, including tv_title_5_2 and sv_list, or binding
        // throws.
        return R.layout.fragment_digit_2;
    }

    @Override
    protected void initView() {
        // upic1 to upic8 pair in order with sdwOne and sdw2 through sdw8.
        FrescoLoader.loadResPic(mContext, sdwOne, R.drawable.upic1);
        FrescoLoader.loadResPic(mContext, sdw2, R.drawable.upic2);
        FrescoLoader.loadResPic(mContext, sdw3, R.drawable.upic3);
        FrescoLoader.loadResPic(mContext, sdw4, R.drawable.upic4);
        FrescoLoader.loadResPic(mContext, sdw5, R.drawable.upic5);
        FrescoLoader.loadResPic(mContext, sdw6, R.drawable.upic6);
        FrescoLoader.loadResPic(mContext, sdw7, R.drawable.upic7);
        FrescoLoader.loadResPic(mContext, sdw8, R.drawable.upic8);


    }

    @Override
    protected void showMoreTime() {

    }
}
