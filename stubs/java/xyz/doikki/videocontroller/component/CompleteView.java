// Stand-in for the modified DKPlayer UI module's CompleteView (module not served): covers the player
// when playback has ended, with a button that plays it again.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.View;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.player.VideoView;

public class CompleteView extends ControlComponent {
    public CompleteView(Context context) {
        super(context, R.layout.dkplayer_layout_complete_view);
        setBackgroundResource(R.color.dkplayer_cover);
        setVisibility(GONE);
        findViewById(R.id.replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.replay(true);
            }
        });
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
    }
}
