// Stand-in for RxEasyHttp's GetRequest (library not served): a GET of the URL as given, query included.
package com.zhouyou.http.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request buildRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
