// Stand-in for RxEasyHttp's request base (library not served): runs the request on OkHttp and delivers
// the body of a 2xx response, or an ApiException, on the main thread.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    protected final String url;

    BaseRequest(String url) {
        this.url = url;
    }

    abstract Request buildRequest();

    /**
     * Returns nothing in this stub, so a request cannot be cancelled, whereas RxEasyHttp's execute
     * gives back a Disposable for that.
     */
    public void execute(final SimpleCallBack<String> callBack) {
        EasyHttp.getOkHttpClient().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callBack, new ApiException(e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliverError(callBack, new ApiException("HTTP " + response.code() + " " + response.message(), null));
                        return;
                    }
                    EasyHttp.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callBack, new ApiException(e.toString(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final SimpleCallBack<String> callBack, final ApiException e) {
        EasyHttp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }
}
