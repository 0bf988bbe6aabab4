package app.playlist;

public class SegmentStats {
    public int segmentCount;

    public int bytesIn;
    public int bytesOut;

    public int timeouts;
    public int errors;
    public int retries;
}
