// Stand-in for the modified DKPlayer UI module's GestureView (module not served): while a slide on the
// player lasts, shows the position, brightness or volume it sets.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.IGestureComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class GestureView extends ControlComponent implements IGestureComponent {
    private final TextView percentText;
    private final ProgressBar percentBar;

    public GestureView(Context context) {
        super(context, R.layout.dkplayer_layout_gesture_view);
        percentText = findViewById(R.id.tv_percent);
        percentBar = findViewById(R.id.pro_percent);
        setVisibility(GONE);
    }

    @Override
    public void onStartSlide() {
        mControlWrapper.hide();
        setVisibility(VISIBLE);
    }

    @Override
    public void onStopSlide() {
        setVisibility(GONE);
    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        percentText.setText(PlayerUtils.stringForTime(slidePosition) + "/" + PlayerUtils.stringForTime(duration));
        percentBar.setProgress(duration > 0 ? (int) (slidePosition * 100L / duration) : 0);
    }

    @Override
    public void onBrightnessChange(int percent) {
        percentText.setText("亮度 " + percent + "%");
        percentBar.setProgress(percent);
    }

    @Override
    public void onVolumeChange(int percent) {
        percentText.setText("音量 " + percent + "%");
        percentBar.setProgress(percent);
    }
}
