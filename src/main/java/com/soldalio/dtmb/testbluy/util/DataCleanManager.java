package com.soldalio.dtmb.testbluy.util;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

/** The app's cache: the internal and the external cache folders. */
public class DataCleanManager {

    /** Their size together, e.g. "12.50KB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        // byte2FitMemorySize with precision 2 picks the unit and keeps two decimals: 12800 bytes
        // gives "12.50KB".
        long size = FileUtils.getLength(context.getCacheDir()) + FileUtils.getLength(context.getExternalCacheDir());
        return ConvertUtils.byte2FitMemorySize(size, 2);
    }

    /** Deletes what the two folders hold. */
    public static void clearAllCache(Context context) {
        // Only the contents go; the folders stay in place.
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
    }
}
