/*
 * Gives LoadSir the error layout resource to inflate as this callback's view.
 */
package com.soldalio.dtmb.testbluy.callback;

import com.soldalio.dtmb.testbluy.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }
}
