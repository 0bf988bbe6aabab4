/*
 * Drives the login screen. The back arrow closes it, and the login button sends the number and the
 * hashed password as a JSON body. A reply counts as a success only when its code is "0" and it
 * carries data.token. Any other reply, including a body that is not such JSON, shows a toast and
 * leaves the screen open. Only on success does it store the credentials, post OkEvent and close,
 * so subscribers see the stored values before the screen goes away.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import com.blankj.utilcode.util.EncryptUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.app.SquPreference;
import com.soldalio.dtmb.testbluy.app.SquPreferenceKey;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.event.OkEvent;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a mobile number and password; on success the number is stored as MMKV "mobile1", which the mine page
 * shows once it receives OkEvent, and the portal's login (number, MD5 password, token) for TokenInterceptor.
 */
public class LoginActivity extends BaseActivity {
    EditText etPhone;
    EditText etPassword;

    public static void action(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        ((TitleBar) findViewById(R.id.title_bar)).setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
    }

    /**
     * Only the number is trimmed. The password is used as typed, so spaces in it count.
     */
    private void login() {
        final String mobile = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Blank fields are stopped here with a toast, and no request is sent.
        if (mobile.isEmpty() || password.isEmpty()) {
            ToastUtils.show("请输入手机号和密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // EncryptUtils gives the MD5 digest as a hex string. This hashed value is both sent and,
        // on success, stored as pwdMD5 through map.get, so the two always match.
        map.put("password", EncryptUtils.encryptMD5ToString(password));
        EasyHttp.post("https://api.service.example/face-app/api/v1/login")
                .upJson(new JSONObject(map).toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Network and HTTP failures end here with a generic toast; the screen
                        // stays open.
                        ToastUtils.show("登录失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(String s) {
                        String message, token;
                        try {
                            JSONObject answer = new JSONObject(s);
                            message = answer.optString("message", "登录失败");
                            // getString also turns a numeric code into text, so 0 and "0" both
                            // match. For example, {"code":"0","data":{"token":"abc"}} gives token
                            // abc, while {"code":"1","message":"wrong"} leaves token null and
                            // shows that message. A missing data or token throws, and the catch
                            // below handles it.
                            token = "0".equals(answer.getString("code")) ? answer.getJSONObject("data").getString("token") : null;
                        } catch (JSONException e) {
                            // Any malformed or incomplete reply ends with the fallback text and no
                            // token.
                            message = "登录失败";
                            token = null;
                        }
                        // A null token is the single failure signal, covering both a nonzero code
                        // and a parse error.
                        if (token == null) {
                            ToastUtils.show(message);
                            return;
                        }
                        MMKV.defaultMMKV().putString("mobile1", mobile);
                        // the portal's login, as TokenInterceptor sends the token and logs in again when it expires
                        SquPreference.addCustomAppProfile(SquPreferenceKey.phoneNumber.name(), mobile);
                        SquPreference.addCustomAppProfile(SquPreferenceKey.pwdMD5.name(), map.get("password"));
                        SquPreference.addCustomAppProfile(SquPreferenceKey.token.name(), token);
                        // Posted after all three profile values and mobile1 are written, so
                        // subscribers read the new login.
                        EventBus.getDefault().post(new OkEvent());
                        ToastUtils.show("登录成功");
                        // Closes only on success; the failure paths return earlier and keep the
                        // form.
                        finish();
                    }
                });
    }
}
