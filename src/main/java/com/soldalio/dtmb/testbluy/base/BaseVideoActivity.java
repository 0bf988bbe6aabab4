package com.soldalio.dtmb.testbluy.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of a screen that is one player: the subclass makes the player's view in getContentView, sets it up in initView,
 * and the player follows the screen (pause, resume, release, back).
 */
public abstract class BaseVideoActivity<T extends VideoView> extends AppCompatActivity {
    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView is called before initView, so mVideoView can be set in either one.
        setContentView(getContentView());
        initView();
    }

    protected abstract View getContentView();

    protected void initView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If mVideoView is never set, these hooks do nothing and the screen behaves as a plain
        // activity.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // The player is released after the activity's own teardown.
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The player handles back first. The screen closes only when the player does not consume
        // it.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
