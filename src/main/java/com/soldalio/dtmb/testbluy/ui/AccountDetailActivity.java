/*
 * Shows the stored phone number of the signed-in account and lets the user cancel the account
 * through a confirmation popup and an HTTP call. initView reads the number saved under the mobile1
 * key in the default MMKV store, shows it in llPhone and hides the cancel row when no number is
 * stored. Tapping that row builds a LogoutPopup. Confirming it dismisses the popup and only then
 * runs cancelAccount, which posts the number as JSON. On a "0" code it shows success, posts
 * Ok1Event on the EventBus and closes the screen.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.event.Ok1Event;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.soldalio.dtmb.testbluy.view.LogoutPopup;
import com.soldalio.dtmb.testbluy.view.SettingBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.ll_phone)
    SettingBar llPhone;
    @BindView(R.id.ll_zhuxiao)
    SettingBar ll_zhuxiao;

    LogoutPopup logoutPopup;
    BasePopupView basePopupView;

    /**
     * Starts this screen with a plain explicit Intent that carries no extras.
     */
    public static void action(Context context) {
        context.startActivity(new Intent(context, AccountDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        // Binding must follow setContentView because the annotated views are looked up in the
        // inflated layout; the fields are null until this call.
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);

        // The fallback text appears only when mobile1 is absent. The next line reads the same key
        // with an empty default, so an absent or empty number hides the cancel row.
        String mobile = MMKV.defaultMMKV().getString("mobile1", "未登录");
        llPhone.setRightText(mobile);

        ll_zhuxiao.setVisibility(StringUtils.isEmpty(MMKV.defaultMMKV().getString("mobile1", "")) ? View.GONE : View.VISIBLE);

        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
    }

    @OnClick(R.id.ll_zhuxiao)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_zhuxiao:

                // The listener is set before show, and basePopupView is assigned before show, so
                // onLogoutClick can rely on basePopupView being set.
                logoutPopup = new LogoutPopup(context, "确定要注销吗？");
                logoutPopup.setOnItemClickListener(new LogoutPopup.OnItemClickListener() {
                    @Override
                    public void onLogoutClick() {
                        // cancelAccount starts once the popup has been dismissed, not while it is
                        // still closing.
                        basePopupView.dismissWith(new Runnable() {
                            @Override
                            public void run() {
                                cancelAccount();
                            }
                        });

                    }
                });
                basePopupView = new XPopup.Builder(context)
                        .asCustom(logoutPopup);
                basePopupView.show();
                break;
        }
    }


    public void cancelAccount() {
        Map<String, String> map = new HashMap<>();
        // Uses the same fallback text as initView when mobile1 is absent.
        map.put("mobile", MMKV.defaultMMKV().getString("mobile1", "未登录"));

        JSONObject jsonObject = new JSONObject(map);

        EasyHttp.post("https://service.example/boot/face-app/api/v1/cancelUser")
                .upJson(jsonObject.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Any network or API error ends here with a fixed message, and the screen
                        // stays open.
                        ToastUtils.show("注销失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The portal answers code "0" once the account is gone, else its message.
                        JSONObject answer;
                        // A body that is not JSON becomes an empty object, whose missing code
                        // reads as "" and so takes the failure branch with the default message.
                        try {
                            answer = new JSONObject(s);
                        } catch (JSONException e) {
                            answer = new JSONObject();
                        }
                        // optString turns a numeric code into text, so both {"code":"0"} and
                        // {"code":0} count as success, while {"code":1,"message":"busy"} shows
                        // busy and keeps the screen open.
                        if (!"0".equals(answer.optString("code"))) {
                            ToastUtils.show(answer.optString("message", "注销失败"));
                            return;
                        }
                        ToastUtils.show("注销成功!");
                        // Subscribers to Ok1Event are told of the cancellation before this screen
                        // closes.
                        EventBus.getDefault().post(new Ok1Event());
                        finish();
                    }
                });
    }
}
