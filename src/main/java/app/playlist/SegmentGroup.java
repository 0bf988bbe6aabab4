package app.playlist;

public class SegmentGroup {
}
