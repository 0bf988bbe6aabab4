/*
 * Centered XPopup dialog, using layout custom_popup, that says an app is not installed and offers
 * to download it. Cancel only dismisses the dialog. OK sends an ACTION_VIEW intent for a market:
 * URI of a fixed package id and dismisses only if the launch did not throw.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldalio.dtmb.testbluy.R;
import com.lxj.xpopup.core.CenterPopupView;

public class InstalledAppPopup extends CenterPopupView {
    Context mContext;

    public InstalledAppPopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView content = findViewById(R.id.tv_content);
        content.setText("未安装冀时通，是否前往下载？");
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=com.hanweb.android.hebeijishiban.activity");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // NEW_TASK is needed because mContext may not be an Activity, and starting an
                    // activity from such a context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort("打开系统应用商店失败");
                    return;
                }
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_popup;
    }
}
