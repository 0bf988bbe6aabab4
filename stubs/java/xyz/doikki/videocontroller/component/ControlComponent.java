// Stand-in base for the modified DKPlayer UI module's components (module not served): a view inflated
// from its layout that the controller attaches to the player through a ControlWrapper.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

public abstract class ControlComponent extends FrameLayout implements IControlComponent {
    protected ControlWrapper mControlWrapper;

    ControlComponent(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    /** Shows or hides this component, with the controller's fade when it gives one. */
    void show(boolean visible, Animation anim) {
        setVisibility(visible ? VISIBLE : GONE);
        if (anim != null) {
            startAnimation(anim);
        }
    }

    void toggleFullScreen() {
        mControlWrapper.toggleFullScreen(PlayerUtils.scanForActivity(getContext()));
    }
}
