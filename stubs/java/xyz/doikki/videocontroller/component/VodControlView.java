// Stand-in for the modified DKPlayer UI module's VodControlView (module not served): the live bar's
// buttons plus the played time, a seek bar and the total time.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class VodControlView extends LiveControlView implements SeekBar.OnSeekBarChangeListener {
    private final SeekBar seekBar;
    private final TextView currTime;
    private final TextView totalTime;
    private boolean dragging;

    public VodControlView(Context context) {
        super(context, R.layout.dkplayer_layout_vod_control_view);
        seekBar = findViewById(R.id.seekBar);
        currTime = findViewById(R.id.curr_time);
        totalTime = findViewById(R.id.total_time);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        if (playState == VideoView.STATE_PLAYING) {
            mControlWrapper.startProgress();
        } else if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            mControlWrapper.stopProgress();
            setProgress(0, 0);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        if (dragging) {
            return;
        }
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        totalTime.setText(PlayerUtils.stringForTime(duration));
        currTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currTime.setText(PlayerUtils.stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mControlWrapper.seekTo(seekBar.getProgress());
        dragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }
}
