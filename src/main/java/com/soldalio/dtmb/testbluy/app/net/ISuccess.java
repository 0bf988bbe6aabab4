/*
 * Receives the success payload: a resource id, the data field, or the raw body text.
 */
package com.soldalio.dtmb.testbluy.app.net;

/**
 * 请求成功
 */

public interface ISuccess {
    void onSuccess(final String response);
}
