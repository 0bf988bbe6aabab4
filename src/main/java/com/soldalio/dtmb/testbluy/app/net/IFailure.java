/*
 * Notified when a call gets no response at all; RequestCallbacks toasts instead when none is
 * given.
 */
package com.soldalio.dtmb.testbluy.app.net;

/**
 * 请求失败
 */

public interface IFailure {
    void onFailure();
}
