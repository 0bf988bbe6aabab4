/*
 * Plain holder of three public string fields with no behavior.
 */
package app.playlist;

public class SegmentMarker {
    public String GUID;
    public String TEs;
    public String EPGDomain;
}
