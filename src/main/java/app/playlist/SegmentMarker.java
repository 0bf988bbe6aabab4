package app.playlist;

public class SegmentMarker {
}
