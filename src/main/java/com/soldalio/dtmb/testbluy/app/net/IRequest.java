/*
 * Brackets a request; RequestCallbacks calls onRequestEnd after each response or transport
 * failure.
 */
package com.soldalio.dtmb.testbluy.app.net;

/**
 * 请求状态
 */

public interface IRequest {

    void onRequestStart();

    void onRequestEnd();
}
