// Stand-in for XPopup (com.lxj.xpopup), written from the app's callers: the builder that sets a popup's options
// and hands the popup back, ready to show.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public class XPopup {
    /** The options; BasePopupView reads them when it is shown. */
    public static class Builder {
        public boolean hasShadowBg = true, hasStatusBarShadow, hasStatusBar = true, hasNavigationBar = true;
        public boolean dismissOnTouchOutside = true, dismissOnBackPressed = true;
        public PopupPosition popupPosition;

        public Builder(Context context) {
        }

        /** A dim layer behind the popup. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Dims the status bar too while the popup shows. */
        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            this.hasStatusBarShadow = hasStatusBarShadow;
            return this;
        }

        /** False hides the status bar while the popup shows. */
        public Builder hasStatusBar(boolean hasStatusBar) {
            this.hasStatusBar = hasStatusBar;
            return this;
        }

        /** False hides the navigation bar while the popup shows. */
        public Builder hasNavigationBar(boolean hasNavigationBar) {
            this.hasNavigationBar = hasNavigationBar;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** The side a DrawerPopupView opens on. */
        public Builder popupPosition(PopupPosition popupPosition) {
            this.popupPosition = popupPosition;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.builder = this;
            return popupView;
        }
    }
}
