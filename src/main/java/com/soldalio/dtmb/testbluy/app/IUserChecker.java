/*
 * Callback pair telling a caller whether a user is signed in or not.
 */
package com.soldalio.dtmb.testbluy.app;

public interface IUserChecker {
    void onSignIn();

    void onNotSignIn();
}
