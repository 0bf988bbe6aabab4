/*
 * A FrameLayout that measures itself and its children as a square whose side follows the width
 * constraint.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both axes gives the height the same mode and size; e.g. an
        // exact 300px width yields 300x300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);// 将高设置成宽
    }
}
