// Stand-in for XPopup's PopupPosition, written from the app's callers: the side a drawer popup opens on.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right
}
