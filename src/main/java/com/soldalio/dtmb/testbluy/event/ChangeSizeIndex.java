package com.soldalio.dtmb.testbluy.event;

/**
 * Event carrying the aspect ratio chosen in RightPop and the page whose player it is for.
 */
public class ChangeSizeIndex {
    public int index;
    public int pageIndex;

    /**
     * The ratio choice comes first and the page second, which is easy to swap because both are
     * ints.
     */
    public ChangeSizeIndex(int index, int pageIndex) {
        this.index = index;
        this.pageIndex = pageIndex;
    }
}
