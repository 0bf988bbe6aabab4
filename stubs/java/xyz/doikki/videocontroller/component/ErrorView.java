// Stand-in for the modified DKPlayer UI module's ErrorView (module not served): covers the player when
// playback fails, with a button that tries again.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.View;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.player.VideoView;

public class ErrorView extends ControlComponent {
    public ErrorView(Context context) {
        super(context, R.layout.dkplayer_layout_error_view);
        setBackgroundResource(R.color.dkplayer_cover);
        setVisibility(GONE);
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                mControlWrapper.replay(false);
            }
        });
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
    }
}
