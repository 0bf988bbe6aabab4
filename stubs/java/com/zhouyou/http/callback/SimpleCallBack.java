// Stand-in for RxEasyHttp's SimpleCallBack (library not served): receives the response body or the
// failure, on the main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class SimpleCallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
