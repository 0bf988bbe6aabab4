// Stand-in for XPopup's DrawerPopupView, written from the app's callers: a popup whose layout fills the height of
// the screen on the left, or on the right with PopupPosition.Right.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    void place(LayoutParams params) {
        params.gravity = builder.popupPosition == PopupPosition.Right ? Gravity.RIGHT : Gravity.LEFT;
        params.height = LayoutParams.MATCH_PARENT;
    }
}
