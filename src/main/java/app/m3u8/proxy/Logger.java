/*
 * Five static log levels, each forwarding the same tag and message to M3u8Util, which prints them
 * when logging is enabled and hands them to the installed sink.
 */
package app.m3u8.proxy;

import app.m3u8.M3u8Util;

/**
 * Log calls of the native socket, passed on to M3u8Util.
 */
public class Logger {
    public static void logVerbose(String tag, String msg) {
        M3u8Util.logVerbose(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        M3u8Util.logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        M3u8Util.logInfo(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        M3u8Util.logWarn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        M3u8Util.logError(tag, msg);
    }
}
