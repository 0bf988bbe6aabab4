/*
 * Plain holder of integer offset and sequence-number fields with no behavior.
 */
package app.playlist;

public class SegmentStats {
    public int previousOffset;

    public int offset;
    public int cycleLastSeqId;

    public int lastSeqId;
    public int oldFirstSeqId;
    public int firstSeqId;
}
