/*
 * Shows a static tutorial page: one instruction line with its trailing parenthesized remark
 * colored red, and twelve image views filled from bundled drawables. The annotated fields name the
 * views the layout must supply, initView fills them, and initData and showMoreTime do nothing
 * here.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseFragment;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 教程页面
 */
public class JiaoCheng1Fragment extends BaseFragment {
    @BindView(R.id.sdw_one)
    SimpleDraweeView sdw_one;
    @BindView(R.id.sdw_two)
    SimpleDraweeView sdw_two;
    @BindView(R.id.sdw_three)
    SimpleDraweeView sdw_three;
    @BindView(R.id.sdw_four)
    SimpleDraweeView sdw_four;
    @BindView(R.id.sdw_five)
    SimpleDraweeView sdw_five;
    @BindView(R.id.sdw_six)
    SimpleDraweeView sdw_six;
    @BindView(R.id.sdw_7)
    SimpleDraweeView sdw_7;
    @BindView(R.id.sdw_8)
    SimpleDraweeView sdw_8;
    @BindView(R.id.sdw_9)
    SimpleDraweeView sdw_9;
    @BindView(R.id.sdw_10)
    SimpleDraweeView sdw_10;
    @BindView(R.id.sdw_11)
    SimpleDraweeView sdw_11;
    @BindView(R.id.sdw_12)
    SimpleDraweeView sdw_12;
    @BindView(R.id.tv_special)
    TextView tv_special;

    @Override
    public void initData() {

    }

    /**
     * Returns a fresh instance on every call, with no arguments set.
     */
    public static JiaoCheng1Fragment getInstance() {
        return new JiaoCheng1Fragment();
    }

    @Override
    protected int setLayoutResouceId() {
        // This layout must contain every id bound above, or binding throws at the first missing
        // one.
        return R.layout.fragment_digit;
    }

    @Override
    protected void initView() {
        SpannableString spannableString = new SpannableString("在搜索页面中输入【CB】，找到【唱吧】下载并安装，下载完成后打开唱吧(如果是刚下载的【唱吧】，需要在页面停留1分钟后再进行后续操作)");
        // Index 34 is the opening parenthesis and 66 equals the text length, so the red covers the
        // remark through the closing parenthesis. Shortening the text below 66 characters makes
        // setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 34, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_special.setText(spannableString);
        tv_special.setMovementMethod(LinkMovementMethod.getInstance());

        // pic1 to pic12 pair in order with the twelve image views declared above.
        FrescoLoader.loadResPic(mContext, sdw_one, R.drawable.pic1);
        FrescoLoader.loadResPic(mContext, sdw_two, R.drawable.pic2);
        FrescoLoader.loadResPic(mContext, sdw_three, R.drawable.pic3);
        FrescoLoader.loadResPic(mContext, sdw_four, R.drawable.pic4);
        FrescoLoader.loadResPic(mContext, sdw_five, R.drawable.pic5);
        FrescoLoader.loadResPic(mContext, sdw_six, R.drawable.pic6);
        FrescoLoader.loadResPic(mContext, sdw_7, R.drawable.pic7);
        FrescoLoader.loadResPic(mContext, sdw_8, R.drawable.pic8);
        FrescoLoader.loadResPic(mContext, sdw_9, R.drawable.pic9);
        FrescoLoader.loadResPic(mContext, sdw_10, R.drawable.pic10);
        FrescoLoader.loadResPic(mContext, sdw_11, R.drawable.pic11);
        FrescoLoader.loadResPic(mContext, sdw_12, R.drawable.pic12);

    }

    @Override
    protected void showMoreTime() {

    }

}
