/*
 * Fluent builder for one request: each setter stores one value and returns this, so calls chain,
 * and build hands the stored address, listeners and context, along with the shared parameter map,
 * to a new RestClient.
 */
package com.soldalio.dtmb.testbluy.app.net;

import android.content.Context;

import com.soldalio.dtmb.testbluy.app.RestClient;

import java.util.WeakHashMap;

/**
 * Collects one request for RestClient: its address, parameters, context and listeners.
 */
public final class RestClientBuilder {
    /**
     * This is the same map that RestCreator.getParams returns, shared by every builder, so
     * parameters put by one request stay in it until something removes them.
     */
    private static final WeakHashMap<String, Object> PARAMS = RestCreator.getParams();
    private String mUrl;
    private ISuccess mISuccess;
    private IFailure mIFailure;
    private IError mIError;
    private Context mContext;

    public final RestClientBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    public final RestClientBuilder params(String key, Object value) {
        PARAMS.put(key, value);
        return this;
    }

    public final RestClientBuilder loader(Context context) {
        this.mContext = context;
        return this;
    }

    public final RestClientBuilder success(ISuccess iSuccess) {
        this.mISuccess = iSuccess;
        return this;
    }

    public final RestClientBuilder failure(IFailure iFailure) {
        this.mIFailure = iFailure;
        return this;
    }

    public final RestClientBuilder error(IError iError) {
        this.mIError = iError;
        return this;
    }

    public final RestClient build() {
        // Each slot of RestClient's constructor that this builder does not set is passed as null.
        return new RestClient<>(mUrl, PARAMS, null, null, null, null, null, mISuccess, mIFailure, mIError, null, null, mContext);
    }
}
