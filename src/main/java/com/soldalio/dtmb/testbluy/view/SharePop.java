/*
 * Shows a bottom popup built from layout_share and passes taps on its two share rows to one
 * caller-supplied listener. onCreate attaches the click handlers, and each handler reads the
 * listener field only when its row is tapped. So the listener must be registered before the user
 * taps a row, though it may be set after the popup is built.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.view.View;

import com.soldalio.dtmb.testbluy.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 底部分享弹窗
 */
public class SharePop extends BottomPopupView {

    Context mContext;

    public SharePop(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Both handlers go through the same field, so the listener in place at tap time gets the
        // call, not the one present when onCreate ran.
        findViewById(R.id.ll_weixin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareToWeiXin();
            }
        });
        findViewById(R.id.ll_pengyouquan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareToCircle();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_share;
    }

    /**
     * 注册监听器
     */
    public void setOnItemClickListener(SharePop.OnItemClickListener l) {
        listener = l;
    }

    /**
     * Public and directly assignable as well as through setOnItemClickListener; a later assignment
     * replaces the earlier receiver for both callbacks.
     */
    public SharePop.OnItemClickListener listener;

    /**
     * 声明监听器
     */
    public interface OnItemClickListener {

        /**
         * 分享给微信好友
         */
        void onShareToWeiXin();
        /**
         * 分享给朋友圈
         */
        void onShareToCircle();
    }

}
