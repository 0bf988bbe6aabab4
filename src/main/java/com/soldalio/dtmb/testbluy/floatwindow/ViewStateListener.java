package com.soldalio.dtmb.testbluy.floatwindow;

/**
 * What happens to a float window: moved to a new place, shown, hidden, taken away.
 */
public interface ViewStateListener {
    /**
     * Called with the window's new x and y after it moves.
     */
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
