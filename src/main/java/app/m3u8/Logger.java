package app.m3u8;

/**
 * Log calls of the proxy manager, the playlist buffer and the https client, passed on to M3u8Util.
 */
public class Logger {
    /**
     * info, warn and error reach the same M3u8Util levels as the log-prefixed methods below.
     */
    public static void info(String tag, String msg) {
        M3u8Util.logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        M3u8Util.logWarn(tag, msg);
    }

    public static void error(String tag, String msg) {
        M3u8Util.logError(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        M3u8Util.logDebug(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        M3u8Util.logWarn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        M3u8Util.logError(tag, msg);
    }
}
