// Stand-in for the modified DKPlayer UI module's StandardVideoController (module not served), on
// dkplayer-java's GestureVideoController: a buffering spinner, a lock button in full screen, and a
// change-channel button (shown after setShow()) for the listener; back unlocks or leaves full screen.
package xyz.doikki.videocontroller;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class StandardVideoController extends GestureVideoController {
    // Set in initView, which the base constructor runs: these fields take no initialisers.
    private View loading;
    private TextView lock;
    private View huanTai;
    private boolean showHuanTai;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemHuanTai();
    }

    public StandardVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        loading = findViewById(R.id.loading);
        lock = findViewById(R.id.lock);
        huanTai = findViewById(R.id.huan_tai);
        lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.toggleLockState();
            }
        });
        huanTai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemHuanTai();
                }
            }
        });
    }

    /** Lets the change-channel button show with the controls. */
    public void setShow() {
        showHuanTai = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
        lock.setVisibility(isVisible && mControlWrapper.isFullScreen() ? VISIBLE : GONE);
        huanTai.setVisibility(isVisible && showHuanTai && !isLocked() ? VISIBLE : GONE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        loading.setVisibility(playState == VideoView.STATE_BUFFERING ? VISIBLE : GONE);
        if (!isShowing()) {
            lock.setVisibility(GONE);
            huanTai.setVisibility(GONE);
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        lock.setVisibility(playerState == VideoView.PLAYER_FULL_SCREEN && isShowing() ? VISIBLE : GONE);
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        super.onLockStateChanged(isLocked);
        lock.setSelected(isLocked);
        lock.setText(isLocked ? "解锁" : "锁定");
        huanTai.setVisibility(!isLocked && showHuanTai && isShowing() ? VISIBLE : GONE);
    }

    /** Locked, back only shows the controls; in full screen it leaves full screen. */
    @Override
    public boolean onBackPressed() {
        if (isLocked()) {
            show();
            return true;
        }
        if (mControlWrapper.isFullScreen()) {
            return stopFullScreen();
        }
        return super.onBackPressed();
    }
}
