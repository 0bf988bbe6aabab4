/*
 * One bitrate variant of a playlist, holding its bitrate, total size and URL together with
 * segments keyed by sequence number; PlaylistBuffer.addSegment adds each new segment's duration to
 * totalDuration.
 */
package app.playlist;

import android.util.SparseArray;

public class RateLevel {
    public int totalDuration;
    public int bitrate;
    public long totalSize;

    public int lastTimestamp;
    public String url;
    public String playlist;
    public SparseArray<Segment> segments;

    public RateLevel(int bitrate, long totalSize, String url) {
        totalDuration = 0;
        lastTimestamp = -1;
        segments = new SparseArray<>();

        this.bitrate = bitrate;
        this.totalSize = totalSize;
        this.url = url;
    }
}
