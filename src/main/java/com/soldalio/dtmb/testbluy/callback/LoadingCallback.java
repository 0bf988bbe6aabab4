/*
 * Shows a loading layout whose ImageView runs a frame animation from attach until detach, and
 * keeps reload taps from reaching the reload listener.
 */
package com.soldalio.dtmb.testbluy.callback;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.soldalio.dtmb.testbluy.R;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {

    AnimationDrawable animationDrawable;
    ImageView iv_loading;

    @Override
    protected int onCreateView() {
        return R.layout.loadsir_loading_layout;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // Returning true marks the reload event as handled here, so tapping the loading view
        // triggers no reload.
        return true;
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        iv_loading = view.findViewById(R.id.iv_loading);
        // Setting the background again on each attach gives the cast below an AnimationDrawable to
        // start.
        iv_loading.setBackgroundResource(R.drawable.frame_anim);
        //通过ImageView对象拿到背景显示的 AnimationDrawable
        animationDrawable = (AnimationDrawable) iv_loading.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * 页面销毁的时候 停止动画
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // onAttach must have run first, since that is where animationDrawable is assigned.
        animationDrawable.stop();
    }

}
