/*
 * Holder for a public index field, which the getter returns as is.
 */
package app.playlist;

public class SegmentGroup {
    public int index;

    public int getIndex() {
        return index;
    }
}
