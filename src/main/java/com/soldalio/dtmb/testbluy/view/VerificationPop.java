/*
 * A bottom popup holding a slide-to-verify seek bar and a cancel icon. When the thumb is released
 * at the bar's maximum, the bar switches to its success drawing, the popup dismisses after 200 ms,
 * and a VerifcationEvent carrying the constructor's index is posted on the default EventBus. Any
 * other release snaps the thumb back to 0.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.event.VerifcationEvent;
import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

/**
 * 滑动验证弹窗
 */
public class VerificationPop extends BottomPopupView {

    VerificationSeekBar sb_progress;
    ImageView iv_cancel;
    /**
     * Not read by the popup itself; it is only copied into the posted event.
     */
    int index;

    public VerificationPop(Context context, int index) {
        super(context);
        this.index = index;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iv_cancel = findViewById(R.id.iv_cancel);
        sb_progress = findViewById(R.id.sb_progress);
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only an exact maximum counts; e.g. with a max of 100, a release at 99 resets the
                // thumb to 0.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {
                    sb_progress.slideSuccess();
                    delayDismiss(200L);
                    EventBus.getDefault().post(new VerifcationEvent(index));
                }
            }
        });
        iv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without posting any event.
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_verification;
    }
}
