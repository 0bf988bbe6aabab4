/*
 * Centered confirmation popup that shows the content string passed to the constructor; cancel
 * dismisses it, and OK calls onLogoutClick on the listener without dismissing.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldalio.dtmb.testbluy.R;
import com.lxj.xpopup.core.CenterPopupView;

public class LogoutPopup extends CenterPopupView {
    String content;

    public LogoutPopup(@NonNull Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_popup;
    }

    /**
     * Must be set through setOnItemClickListener before the OK button is tapped, because the OK
     * handler calls it directly.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView)findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLogoutClick();
            }
        });
    }

    public interface OnItemClickListener {
        void onLogoutClick();

    }

}
