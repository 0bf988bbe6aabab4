/*
 * A settings row built in code: a FrameLayout holding two full-height TextViews, one pinned to the
 * start edge and one to the end edge. The constructor fills them from the bar_leftText and
 * bar_rightText attributes, and setRightText can change the right one later.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldalio.dtmb.testbluy.R;

/** A row of a settings list: a label on the left (bar_leftText) and a value on the right (bar_rightText). */
public class SettingBar extends FrameLayout {
    private final TextView leftView;
    private final TextView rightView;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TypedArray.getString returns null for an attribute the layout leaves out, so that side
        // starts with no text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        leftView = addText(array.getString(R.styleable.SettingBar_bar_leftText), Gravity.START, 0xFF262626);
        rightView = addText(array.getString(R.styleable.SettingBar_bar_rightText), Gravity.END, Color.GRAY);
        // The TypedArray must be recycled once read, and both strings have already been taken out
        // of it.
        array.recycle();
    }

    private TextView addText(CharSequence text, int gravity, int color) {
        TextView view = new TextView(getContext());
        // 15 dp in pixels, rounded: at density 2.0 it becomes 30 px on each side.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        view.setPadding(padding, 0, padding, 0);
        // TextView.setTextSize(float) takes scaled pixels, so this is 15 sp.
        view.setTextSize(15);
        view.setTextColor(color);
        view.setText(text);
        // The layout gravity puts the view at the start or end edge. Gravity.CENTER_VERTICAL on
        // the view itself centres the text within its full height.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    /**
     * Returns this so calls can be chained.
     */
    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }
}
