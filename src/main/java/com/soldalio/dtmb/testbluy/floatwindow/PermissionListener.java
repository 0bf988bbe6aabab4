/*
 * Public callback with one method for a successful outcome and one for a failed one.
 */
package com.soldalio.dtmb.testbluy.floatwindow;

public interface PermissionListener {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     */

    void onFail();

}
