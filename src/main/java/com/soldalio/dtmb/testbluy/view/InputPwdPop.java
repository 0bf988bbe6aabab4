/*
 * Centered popup that asks for a password: cancel dismisses it, and confirm hands the entered text
 * to the registered OnItemClickListener only when it is exactly six characters long.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.StringUtils;
import com.soldalio.dtmb.testbluy.R;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class InputPwdPop extends CenterPopupView {


    public InputPwdPop(@NonNull Context context) {
        super(context);
    }

    RegexEditText et_pwd;
    SmartTextView tv_ui_cancel;
    AppCompatTextView tv_ui_confirm;


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_input_pwd;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_pwd = findViewById(R.id.et_pwd);
        tv_ui_cancel = findViewById(R.id.tv_ui_cancel);
        tv_ui_confirm = findViewById(R.id.tv_ui_confirm);

        tv_ui_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_ui_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank or whitespace-only input shows the six-character toast. Non-blank input of
                // any other length, such as "12345", is ignored without a message, while "123456"
                // reaches onItemOK. The length check uses the untrimmed text, and confirming does
                // not dismiss the popup, so the listener decides what happens next.
                if (StringUtils.isTrimEmpty(et_pwd.getText().toString())) {
                    ToastUtils.show("密码为6位");
                } else {

                    if (et_pwd.getText().toString().length() == 6) {
                        listener.onItemOK(et_pwd.getText().toString());
                    }
                }
            }
        });
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemOK(String pwd);
    }

}
