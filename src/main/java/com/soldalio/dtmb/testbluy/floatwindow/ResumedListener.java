/*
 * Package-private callback with a single no-argument onResumed notification.
 */
package com.soldalio.dtmb.testbluy.floatwindow;

/**
 * 是否前置
 */
interface ResumedListener {

    void onResumed();

}
