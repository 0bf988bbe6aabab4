/*
 * Puts a level gate in front of the Logger library. Each method logs only when LEVEL is at or
 * below its own level. With LEVEL at VERBOSE, everything passes; raising it to NOTHING would
 * silence every method.
 */
package com.soldalio.dtmb.testbluy.app;

import com.orhanobut.logger.Logger;

public class SquLogger {

    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    private static final int NOTHING = 6;
    private static int LEVEL = VERBOSE;

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE)
            Logger.t(tag).v(msg);
    }

    public static void d(String tag, Object msg) {
        if (LEVEL <= DEBUG)
            Logger.t(tag).d(msg);
    }
    /**
     * Untagged variant; Logger's default tag is used.
     */
    public static void d(Object msg) {
        if (LEVEL <= DEBUG)
            Logger.d(msg);
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO)
            Logger.t(tag).i(msg);
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN)
            Logger.t(tag).w(msg);
    }

    /**
     * Gated at WARN rather than DEBUG, so JSON dumps stay on until LEVEL goes above WARN.
     */
    public static void json(String tag,String msg){
        if (LEVEL <= WARN)
            Logger.t(tag).json(msg);
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR)
            Logger.t(tag).e(msg);
    }

}
