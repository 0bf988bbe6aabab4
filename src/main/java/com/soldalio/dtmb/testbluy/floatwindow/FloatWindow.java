/*
 * Each FloatWindow wraps one view plus WindowManager layout parameters taken from its B builder,
 * and the static map holds at most one window per tag. The view is attached on the first show that
 * has the overlay permission. From then on, show and hide only flip its visibility until destroy
 * detaches it. Drag positions are written into the same LayoutParams object, so the window keeps
 * its last place.
 */
package com.soldalio.dtmb.testbluy.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The float windows on the screen, by tag (the intercom's call windows): with(context) builds one over other apps,
 * get(tag) shows or hides it, destroy takes it away. With a move type other than 0 the window follows a drag, and
 * its new place is reported to the view state listener.
 */
public class FloatWindow {
    /**
     * Static, so each entry stays until destroy(tag) removes it. A builder whose tag was never set
     * stores its window under null.
     */
    private static final Map<String, FloatWindow> mFloatWindowMap = new HashMap<>();
    private final B mB;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    /**
     * True once the view is attached. It prevents the view from being added twice and makes
     * destroy skip detaching a view that was never added.
     */
    private boolean mAdded;

    private FloatWindow(B b) {
        mB = b;
        mWindowManager = (WindowManager) b.mContext.getSystemService(Context.WINDOW_SERVICE);
        // An application overlay window draws above other apps and needs the draw-over-apps
        // permission that show checks. FLAG_NOT_FOCUSABLE leaves key input with the window behind.
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.width = b.mWidth;
        mParams.height = b.mHeight;
        mParams.x = b.mX;
        mParams.y = b.mY;
        // Move type 0, the default, leaves the view without a touch listener, so the window stays
        // put. For any other move type, mView must be set before build.
        if (b.mMoveType != 0) {
            b.mView.setOnTouchListener(new View.OnTouchListener() {
                float downX, downY;
                int startX, startY;
                boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates are used because the view itself moves during
                            // the drag, which would shift view-relative coordinates.
                            downX = event.getRawX();
                            downY = event.getRawY();
                            startX = mParams.x;
                            startY = mParams.y;
                            moved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                            // moved stays true once the finger passes the touch slop. With a slop
                            // of 8 px, dx 5 and dy 6 give 7.8 and no move; dx 6 and dy 7 give 9.2,
                            // and the window goes to startX + 6, startY + 7.
                            moved |= Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                            if (moved) {
                                mParams.x = startX + (int) dx;
                                mParams.y = startY + (int) dy;
                                mWindowManager.updateViewLayout(v, mParams);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // The listener hears the new place once, on release, and only after a
                            // real drag.
                            if (moved && mB.mViewStateListener != null) {
                                mB.mViewStateListener.onPositionUpdate(mParams.x, mParams.y);
                            }
                            break;
                    }
                    // A tap that stays within the slop returns false so the view can still handle
                    // it as a click; a drag consumes its events.
                    return moved;
                }
            });
        }
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static FloatWindow get(String tag) {
        return mFloatWindowMap.get(tag);
    }

    /** Puts the window on the screen, or shows it again; without the permission to draw over apps it stays off. */
    public void show() {
        if (!Settings.canDrawOverlays(mB.mContext)) {
            if (mB.mPermissionListener != null) mB.mPermissionListener.onFail();
            return;
        }
        if (!mAdded) {
            mWindowManager.addView(mB.mView, mParams);
            mAdded = true;
            if (mB.mPermissionListener != null) mB.mPermissionListener.onSuccess();
        }
        mB.mView.setVisibility(View.VISIBLE);
        if (mB.mViewStateListener != null) mB.mViewStateListener.onShow();
    }

    public void hide() {
        mB.mView.setVisibility(View.GONE);
        if (mB.mViewStateListener != null) mB.mViewStateListener.onHide();
    }

    /**
     * An unknown tag does nothing. A window that was built but never shown is dropped from the map
     * without a WindowManager call or onDismiss.
     */
    public static void destroy(String tag) {
        FloatWindow window = mFloatWindowMap.remove(tag);
        if (window != null && window.mAdded) {
            window.mWindowManager.removeViewImmediate(window.mB.mView);
            if (window.mB.mViewStateListener != null) window.mB.mViewStateListener.onDismiss();
        }
    }

    public static class B {
        final Context mContext;
        View mView;
        int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        int mX, mY, mMoveType;
        String mTag;
        ViewStateListener mViewStateListener;
        PermissionListener mPermissionListener;

        private B(Context context) {
            mContext = context;
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return this;
        }

        public B setX(int x) {
            mX = x;
            return this;
        }

        public B setY(int y) {
            mY = y;
            return this;
        }

        public B setTag(String tag) {
            mTag = tag;
            return this;
        }

        public B setMoveType(int moveType) {
            mMoveType = moveType;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            mViewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            mPermissionListener = listener;
            return this;
        }

        /** Makes the window, kept under its tag (one made before under the same tag is taken away). */
        public void build() {
            // Removing the old window first detaches its view from the screen. Replacing only the
            // map entry would leave that view attached with nothing left to reach it.
            destroy(mTag);
            mFloatWindowMap.put(mTag, new FloatWindow(this));
        }
    }
}
