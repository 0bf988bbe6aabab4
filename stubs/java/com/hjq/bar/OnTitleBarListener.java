// Stand-in for hjq TitleBar's OnTitleBarListener (com.hjq.bar), written from the app's callers: told of taps on
// the bar's left (back) and right elements.
package com.hjq.bar;

public interface OnTitleBarListener {
    /**
     * Unlike the library's listener, this one has no onTitleClick; taps on the title reach
     * nothing.
     */
    default void onLeftClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }
}
