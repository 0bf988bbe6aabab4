/*
 * Receives a server error code and message, after RequestCallbacks may have swapped in fixed text.
 */
package com.soldalio.dtmb.testbluy.app.net;

/**
 * 网络请求错误
 */

public interface IError {
    void onError(final String code, final String message);
}
