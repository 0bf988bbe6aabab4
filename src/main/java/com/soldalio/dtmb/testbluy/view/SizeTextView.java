/*
 * A TextView that styles itself by selection state: 20sp bold when selected, 18sp normal
 * sans-serif otherwise.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SizeTextView extends TextView {

    public SizeTextView(Context context) {
        super(context);
    }

    public SizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the text has been drawn, so a change of selection shows only on a later draw
     * pass, not on the frame just painted.
     */
    private void initSize() {
        if (isSelected()) {
            setTextSize(20);
            setTypeface(Typeface.DEFAULT, Typeface.BOLD); //设置字体
        } else {
            setTextSize(18);
            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL); //设置字体

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only delegates; selection styling does not change how measuring is done.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
