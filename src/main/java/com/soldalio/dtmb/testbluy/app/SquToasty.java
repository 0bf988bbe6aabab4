package com.soldalio.dtmb.testbluy.app;

import android.widget.Toast;

/**
 * Short toasts for the outcome of a request.
 */
public final class SquToasty {

    public static void showSuccess(String message) {
        // Uses the application context, so it works with no screen in front. Squ.init must have
        // run first.
        Toast.makeText(Squ.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(String message) {
        Toast.makeText(Squ.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
