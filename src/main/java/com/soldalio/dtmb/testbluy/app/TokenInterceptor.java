/*
 * Adds a Bearer token from preferences to every request. It then peeks at the body of each 200
 * response. When the JSON code equals TOKEN_CODE, it logs in again with the stored phone number
 * and password hash through a separate blocking OkHttp client, saves the new token, and retries
 * the request once with it.
 */
package com.soldalio.dtmb.testbluy.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 登录拦截器
 */
public class TokenInterceptor extends BaseInterceptor {

    /**
     * Holds the last token obtained by okPost; preferences keep the same value.
     */
    public static String TOKEN = "";
    /**
     * Response code that marks an expired login and triggers a re-login.
     */
    public static String TOKEN_CODE = "10008";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder().addHeader("Authorization", "Bearer " + SquPreference.getCustomAppProfile(SquPreferenceKey.token.name()));

        Response originalResponse = chain.proceed(builder.build());
        return ReRequestToken(chain, originalResponse);

    }

    private Response ReRequestToken(Interceptor.Chain chain, Response response) {
        // Only 200 responses are inspected; any other status is returned untouched.
        if (response.code() != 200) {
            return response;
        }

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            // Buffers the whole body. If this fails, only what was already buffered is examined.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        Charset UTF8 = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        Charset charset = null;
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        } else
            charset = UTF8;

        // Reads from a clone of the buffer, so the original body remains readable by later
        // consumers.
        String responseBodyString = buffer.clone().readString(charset);
        if (responseBodyString == null)
            return response;
        // A body that is not a JSON object carries no code and is passed on as it is.
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(responseBodyString);
        } catch (JSONException e) {
            return response;
        }
        if (jsonObject == null)
            return response;
        String code = jsonObject.getString("code");
        // A body such as {"code":"10008"} causes one re-login and one retry. If the retry throws,
        // the first response is returned.
        if (TOKEN_CODE.equals(code)) {
            // chain.request() is the request as it reached this interceptor, without the header
            // added earlier, so the retry carries only the new token.
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("Authorization", "Bearer " + getNewToken());
            Request request = builder.build();
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Returns null if the login call throws.
     */
    private String getNewToken() {
        Login login = new Login();
        login.setMobile(SquPreference.getCustomAppProfile(SquPreferenceKey.phoneNumber.name()));
        login.setPassword(SquPreference.getCustomAppProfile(SquPreferenceKey.pwdMD5.name()));
        String token = null;
        try {
            token = okPost("face-app/api/v1/login", login);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Uses its own OkHttpClient with a 5-second read timeout, not the chain, so this interceptor
     * is not entered again for the login. The call blocks the current thread. On code "0", the
     * token from data is stored in TOKEN and in preferences, so the next request's header picks it
     * up. In every other case it returns an empty string.
     */
    public String okPost(String url, Login loginBody) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url("https://api.service.example/face-app/api/v1/login")
                .post(jsonBody(loginBody))
                .build();
        Call call = okHttpClient.newCall(request);
        Response response = call.execute();
        String token = "";
        if (response.isSuccessful()) {
            String body = response.body().string(); //请求的返回的json数据信息
            response.body().close();
            JSONObject jsonObject = JSON.parseObject(body);
            if (ObjectUtils.equals("0", jsonObject.getString("code"))) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                token = data.getString("token");
                TokenInterceptor.TOKEN = token;
                SquPreference.addCustomAppProfile(SquPreferenceKey.token.name(), token);
            }
        }
        return token;
    }

    private RequestBody jsonBody(Login loginBody) {
        String jsons = JSON.toJSONString(loginBody);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsons);
    }
}
