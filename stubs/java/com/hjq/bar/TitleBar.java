// Stand-in for hjq TitleBar (com.hjq.bar), written from the app's callers: a title bar for layouts with a back
// element on the left, the title (app:title) in the middle and a text button (app:rightTitle) on the right.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final TextView titleView, rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        // This stub reads only title and rightTitle from XML. The library's other TitleBar
        // attributes, such as icons, colors and sizes, are ignored.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        TextView leftView = addText(context.getString(R.string.title_bar_back), Gravity.LEFT | Gravity.CENTER_VERTICAL, 14);
        titleView = addText(array.getString(R.styleable.TitleBar_title), Gravity.CENTER, 17);
        rightView = addText(array.getString(R.styleable.TitleBar_rightTitle), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 14);
        array.recycle();
        leftView.setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick(this);
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick(this);
        });
    }

    private TextView addText(CharSequence text, int gravity, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xff222222);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(15), dp(12), dp(15), dp(12));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightTitle(CharSequence title) {
        rightView.setText(title);
    }

    public void setRightTitleColor(int color) {
        rightView.setTextColor(color);
    }

    public TextView getRightView() {
        return rightView;
    }
}
