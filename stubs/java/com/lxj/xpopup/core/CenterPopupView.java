// Stand-in for XPopup's CenterPopupView, written from the app's callers: a popup whose layout sits in the middle of
// the screen.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }
}
