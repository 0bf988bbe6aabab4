// Stand-in for XPopup's BasePopupView, written from the app's callers: a popup that shows its layout
// (getImplLayoutId) over the activity in a full-screen dialog window, over a dim layer, and honours the
// XPopup.Builder options. onCreate runs once, at the first show; onDestroy when the activity is destroyed.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.XPopup;

/**
 * Shows and hides the popup at once, with no enter or exit animation, unlike XPopup, which
 * animates the popup and its dim layer in and out. The layout and dialog are built on the first
 * show only, and each show applies the builder's options again.
 */
public abstract class BasePopupView extends FrameLayout {
    public XPopup.Builder builder;
    private Dialog dialog;

    public BasePopupView(@NonNull Context context) {
        super(context);
        builder = new XPopup.Builder(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    /** Places the layout in the window. */
    void place(LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }

    public BasePopupView show() {
        if (dialog == null) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            place((LayoutParams) content.getLayoutParams());
            content.setClickable(true); // a tap on the layout is not a tap outside
            addView(content);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.dismissOnTouchOutside) dismiss();
                }
            });
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this);
            if (getContext() instanceof LifecycleOwner) {
                ((LifecycleOwner) getContext()).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            dismiss();
                            onDestroy();
                        }
                    }
                });
            }
            onCreate();
        }
        setBackgroundColor(builder.hasShadowBg ? 0x7f000000 : 0);
        dialog.setCancelable(builder.dismissOnBackPressed);
        if (!builder.hasStatusBar) dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (builder.hasStatusBarShadow) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(0x7f000000);
        }
        if (!builder.hasNavigationBar) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        dialog.show();
        return this;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShow()) dialog.dismiss();
    }

    /** Dismisses, then runs the task. */
    public void dismissWith(Runnable task) {
        dismiss();
        if (task != null) task.run();
    }

    public void delayDismiss(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }
}
