package app.playlist;

import android.util.SparseArray;

public class RateLevel {
    public int totalSize;
    public int bitrate;
    public long timestamp;

    public int lastSeqId;
    public String name;
    public String tag;
    public SparseArray<Segment> segments;

    public RateLevel(int bitrate, long timestamp, String name) {
        totalSize = 0;
        lastSeqId = -1;
        segments = new SparseArray<>();

        this.bitrate = bitrate;
        this.timestamp = timestamp;
        this.name = name;
    }
}
