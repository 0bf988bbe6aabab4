// Stand-in for the modified DKPlayer UI module's TitleView2 (module not served): TitleView with only
// back and the title, for the full-screen replay.
package xyz.doikki.videocontroller.component;

import android.content.Context;

import xyz.doikki.videocontroller.R;

public class TitleView2 extends TitleView {
    public TitleView2(Context context) {
        super(context, R.layout.dkplayer_layout_title_view2);
    }
}
