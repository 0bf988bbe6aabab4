/*
 * Callback interface with three no-argument notifications: show, hide and back-to-desktop.
 */
package com.soldalio.dtmb.testbluy.floatwindow;

interface LifecycleListener {
    void onShow();

    void onHide();

    void onBackToDesktop();
}
