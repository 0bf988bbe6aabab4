// Stand-in for the modified DKPlayer UI module's LiveControlView (module not served): while the
// controls show, a bottom bar with play/pause, refresh (onItemResume), mute, cast (onItemClick) and
// full screen.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.player.VideoView;

public class LiveControlView extends ControlComponent implements View.OnClickListener {
    private final TextView play;
    private final TextView mute;
    private final TextView fullScreen;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick();

        void onItemResume();
    }

    public LiveControlView(Context context) {
        this(context, R.layout.dkplayer_layout_live_control_view);
    }

    LiveControlView(Context context, int layoutId) {
        super(context, layoutId);
        setVisibility(GONE);
        play = findViewById(R.id.iv_play);
        mute = findViewById(R.id.iv_mute);
        fullScreen = findViewById(R.id.fullscreen);
        for (int id : new int[]{R.id.iv_play, R.id.iv_refresh, R.id.iv_mute, R.id.iv_projection, R.id.fullscreen}) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the mute button as muted, to match a player that starts muted. */
    public void setMute() {
        showMute(true);
    }

    private void showMute(boolean muted) {
        mute.setSelected(muted);
        mute.setText(muted ? "取消静音" : "静音");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play) {
            mControlWrapper.togglePlay();
        } else if (id == R.id.iv_mute) {
            mControlWrapper.setMute(!mControlWrapper.isMute());
            showMute(mControlWrapper.isMute());
        } else if (id == R.id.fullscreen) {
            toggleFullScreen();
        } else if (listener != null) {
            if (id == R.id.iv_projection) {
                listener.onItemClick();
            } else {
                listener.onItemResume();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        show(isVisible, anim);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                boolean playing = mControlWrapper.isPlaying();
                play.setSelected(playing);
                play.setText(playing ? "暂停" : "播放");
                break;
            default:
                setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        fullScreen.setText(playerState == VideoView.PLAYER_FULL_SCREEN ? "退出全屏" : "全屏");
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        show(!isLocked && mControlWrapper.isShowing(), null);
    }
}
