// Stand-in for the modified DKPlayer UI module's VodControlView2 (module not served): the VodControlView
// of the full-screen replay, whose caller hides its fullscreen and cast buttons.
package xyz.doikki.videocontroller.component;

import android.content.Context;

public class VodControlView2 extends VodControlView {
    public VodControlView2(Context context) {
        super(context);
    }
}
