/*
 * Turns each Retrofit string callback into calls on four optional listeners. onResponse parses the
 * body once and sends an HTTP success through parsingResponse, which picks ISuccess or onError,
 * while an HTTP error goes straight to onError. onFailure handles calls with no response, using
 * IFailure or falling back to a toast. onError swaps in fixed text for known codes before reaching
 * IError, and IRequest.onRequestEnd runs after either path.
 */
package com.soldalio.dtmb.testbluy.app.net;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.soldalio.dtmb.testbluy.app.Squ;
import com.soldalio.dtmb.testbluy.app.SquLogger;
import com.soldalio.dtmb.testbluy.app.SquToasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestCallbacks implements Callback<String> {
    /**
     * Any listener may be null; with a null ISuccess, a successful HTTP response triggers neither
     * success nor error.
     */
    private final IRequest REQUEST;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IError ERROR;
    private static final String TAG = "@@net";
    private static final Handler HANDLER = Squ.getHandler();

    public RequestCallbacks(IRequest request, ISuccess success, IFailure failure, IError error) {
        this.REQUEST = request;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.ERROR = error;
    }

    @Override
    public void onResponse(Call<String> call, final Response<String> response) {
        SquLogger.d(TAG,response.toString());
        SquLogger.json(TAG,response.body());
        // The body is parsed before the status check so error responses can still carry code and
        // message; a null body, or one that is not a JSON object, leaves both as empty strings,
        // and so does a missing code.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(response.body());
        } catch (JSONException e) {
        }
        String code = "";
        String message = "";
        if (jsonObject!=null) {
            code = ObjectUtils.getOrDefault(jsonObject.getString("code"), "");
            // message is null, not empty, when the object lacks a message key.
            message = jsonObject.getString("message");
        }

        // The HTTP status picks the branch, so a status outside 200 to 299 reaches onError with
        // whatever code the body carried.
        if (response.isSuccessful()) {
            if (call.isExecuted()) {
                parsingResponse(response.body(), jsonObject, code, message);
            }
        } else {
            onError(code, message);
        }
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
    }

    /**
     * Checks run in a fixed precedence: a non-empty resource_id wins, then a present success flag,
     * then the code alone. For example, {"code":"000000","success":true,"data":"x"} delivers "x",
     * the same with success false goes to onError, and {"code":"200000"} delivers the whole body.
     */
    private void parsingResponse(final String response, JSONObject jsonObject, String code, String message) {
        if (SUCCESS != null) {
            // A successful response whose body is not a JSON object is reported as an error.
            if (jsonObject == null) {
                onError(code, message);
                return;
            }
            String resourceId = jsonObject.getString("resource_id");
            if (!ObjectUtils.isEmpty(resourceId)) {
                SUCCESS.onSuccess(resourceId);
                return;
            }
            // With the flag present, code "000000" and a true flag are both needed, and the data
            // field is null if that key is absent.
            if (jsonObject.getBoolean("success")!=null) {
                Boolean success = jsonObject.getBoolean("success");
                if ("000000".equals(code) && success) {
                    String data = jsonObject.getString("data");
                    SUCCESS.onSuccess(data);
                }else {
                    onError(code, message);
                }
            }else {
                // Without a flag, codes "000000", "0", "200000" or no code at all hand over the
                // raw body text.
                if ("000000".equals(code) || "0".equals(code)) {
                    SUCCESS.onSuccess(response);
                }else {
                    if ("200000".equals(code)) {
                        SUCCESS.onSuccess(response);
                    }else if ("".equals(code) ) {
                        SUCCESS.onSuccess(response);
                    } else{
                        onError(code, message);
                    }

                }
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The Throwable is not passed on; without an IFailure a generic error toast is shown.
        if (FAILURE != null) {
            FAILURE.onFailure();
        } else {
            onFailure();
        }
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
    }


    /**
     * code must be non-null, since a switch on a null String throws NullPointerException. Listed
     * codes get fixed text, and others keep the server message.
     */
    public void onError(String code, String message) {
        switch (code) {
            case "100000":
                message = "设备不存在";
                break;
            case "10001":
                message = "访问失败";
                break;
            case "10002":
                message = "验证码已过期";
                break;
            case "10003":
                message = "手机号码已存在";
                break;
            case "10004":
                message = "验证码已经发送";
                break;
            case "10005":
                message = "验证码发送失败";
                break;
            case "10006":
                message = "重置密码失败";
                break;
            case "10007":
                message = "登录密码错误";
                break;
            case "10008":
                message = "token已经过期";
                break;
            default:
                break;
        }
        // Without an IError the error is dropped with no feedback to the user.
        if (ERROR != null) {
            ERROR.onError(code, message);
        }
    }

     public void onFailure() {
        SquToasty.showError("网络请求异常");
    }
}
