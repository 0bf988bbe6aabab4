// Stand-in for the modified DKPlayer UI module's PrepareView (module not served): covers the player
// before playback with a play button, then a loading spinner, or the mobile-network warning.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.View;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class PrepareView extends ControlComponent {
    private final View startPlay;
    private final View loading;
    private final View netWarning;

    public PrepareView(Context context) {
        this(context, R.layout.dkplayer_layout_prepare_view);
    }

    PrepareView(Context context, int layoutId) {
        super(context, layoutId);
        setBackgroundResource(R.color.dkplayer_cover);
        startPlay = findViewById(R.id.start_play);
        loading = findViewById(R.id.loading);
        netWarning = findViewById(R.id.net_warning_layout);
        startPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.start();
            }
        });
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                mControlWrapper.start();
            }
        });
    }

    /** A tap anywhere on this view starts playback. */
    public void setClickStart() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.start();
            }
        });
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean idle = playState == VideoView.STATE_IDLE;
        boolean preparing = playState == VideoView.STATE_PREPARING;
        boolean aborted = playState == VideoView.STATE_START_ABORT;
        setVisibility(idle || preparing || aborted ? VISIBLE : GONE);
        startPlay.setVisibility(idle ? VISIBLE : GONE);
        loading.setVisibility(preparing ? VISIBLE : GONE);
        netWarning.setVisibility(aborted ? VISIBLE : GONE);
    }
}
