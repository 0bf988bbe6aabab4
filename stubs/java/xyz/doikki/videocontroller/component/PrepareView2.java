// Stand-in for the modified DKPlayer UI module's PrepareView2 (module not served): PrepareView with a
// stop_fullscreen button that leaves full screen.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.View;

import xyz.doikki.videocontroller.R;

public class PrepareView2 extends PrepareView {
    public PrepareView2(Context context) {
        super(context, R.layout.dkplayer_layout_prepare_view2);
        findViewById(R.id.stop_fullscreen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper.isFullScreen()) {
                    toggleFullScreen();
                }
            }
        });
    }
}
