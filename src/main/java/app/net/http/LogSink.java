package app.net.http;

/**
 * Receives every log line of the proxy: level is an android.util.Log constant, and the tag is passed on unchanged.
 */
public interface LogSink {
    /**
     * message may be null, since M3u8Util passes it on without conversion.
     */
    void onLog(int level, String tag, String message);
}
