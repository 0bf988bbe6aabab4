/*
 * A SeekBar for slide-to-verify that draws a centred hint over the track and, after slideSuccess
 * sets isOk, white success text with an icon instead. dispatchTouchEvent lets a gesture through
 * only when the press lands near the left start, so the thumb cannot be tapped straight to the
 * end.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.soldalio.dtmb.testbluy.R;

public class VerificationSeekBar extends SeekBar {
    /**
     * Pixel x of the allowed press point; a press at x of 170 or less starts a drag, and anything
     * further right is refused.
     */
    private int dragStartX = 150;
    /**
     * Decided on each ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean dragAllowed = true;

    /**
     * Public and never reset by this class; once true, the success drawing stays.
     */
    public boolean isOk = false;
    private Paint textPaint = new Paint();
    private Paint iconPaint;

    public VerificationSeekBar(Context context) {
        this(context, null);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp2px(context, 16));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#939393"));
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isOk) {
            // Sets textPaint's colour for good, so any later draw also uses white.
            textPaint.setColor(Color.parseColor("#FFFFFF"));
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Centres the text box vertically: top is negative, so the baseline lands on the
            // middle; e.g. height 100, top -40, bottom 10 gives 50 + 20 - 5 = 65.
            int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);    //基线中间点的y轴计算公式
            canvas.drawText("验证成功", (getWidth() / 2)+50, baseLineY, textPaint);
            // Decoded from resources again on each success draw; its left edge is placed 160px
            // left of centre and 48px above the middle, while the text sits 50px right of centre.
            Bitmap okIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_ok2);
            canvas.drawBitmap(okIcon, (getWidth() / 2) - 160, (getHeight() / 2)-48, iconPaint);
        } else {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);    //基线中间点的y轴计算公式
            canvas.drawText("按住滑动到最右边验证", getWidth() / 2, baseLineY, textPaint);
        }
    }

    public void slideSuccess() {
        isOk = true;
        invalidate();
    }

    public static int dp2px(Context context, float dpVal) {
        // Truncates toward zero; e.g. 10dp at density 1.75 gives 17px, not 18.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.dragAllowed = true;
            // Example: a press at x=160 is 10px past the start and begins a drag; at x=200 it is
            // 50px past, and the gesture is consumed without reaching the SeekBar.
            if ((x - dragStartX) > 20) {
                dragAllowed = false;
                return true;
            }
        }
        // The moves and the release are blocked too, so the release is no tap-seek on the SeekBar.
        if (!dragAllowed)
            return true;
        // Accepted gestures get the normal SeekBar handling, which moves the thumb and fires the
        // listener callbacks.
        return super.dispatchTouchEvent(event);
    }
}
