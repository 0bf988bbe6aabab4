// Stand-in for the modified DKPlayer UI module's TitleView (module not served): in full screen, while
// the controls show, a top bar with back, the title, and cast, share and more buttons for the listener.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.player.VideoView;

public class TitleView extends ControlComponent implements View.OnClickListener {
    private final TextView title;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick();

        void onItemShare();

        void onItemMore();
    }

    public TitleView(Context context) {
        this(context, R.layout.dkplayer_layout_title_view);
    }

    TitleView(Context context, int layoutId) {
        super(context, layoutId);
        setVisibility(GONE);
        title = findViewById(R.id.title);
        for (int id : new int[]{R.id.back, R.id.iv_projection, R.id.iv_share, R.id.iv_more}) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            if (mControlWrapper.isFullScreen()) {
                toggleFullScreen();
            }
        } else if (listener != null) {
            if (id == R.id.iv_projection) {
                listener.onItemClick();
            } else if (id == R.id.iv_share) {
                listener.onItemShare();
            } else {
                listener.onItemMore();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (mControlWrapper.isFullScreen()) {
            show(isVisible, anim);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        show(playerState == VideoView.PLAYER_FULL_SCREEN && mControlWrapper.isShowing() && !mControlWrapper.isLocked(), null);
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        show(!isLocked && mControlWrapper.isFullScreen() && mControlWrapper.isShowing(), null);
    }
}
