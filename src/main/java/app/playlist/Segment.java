package app.playlist;

/**
 * One media segment of a rate level: duration in milliseconds, timestamp taken from a live ts name (0 if none),
 * AES-128 key and iv (null when the segment is not encrypted).
 */
public class Segment {
    public int seqId;
    public int duration;
    public int timestamp;
    public String url;
    public int bitrate;
    public byte[] key;
    public byte[] iv;

    /**
     * The arrays are stored as passed, not copied, so changing them later changes this segment.
     */
    public Segment(int seqId, int duration, int timestamp, String url, int bitrate, byte[] key, byte[] iv) {
        this.seqId = seqId;
        this.duration = duration;
        this.timestamp = timestamp;
        this.url = url;
        this.bitrate = bitrate;
        this.key = key;
        this.iv = iv;
    }
}
