package com.soldalio.dtmb.testbluy.util;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/** The players' video cache: the folder "video-cache" in the app's external cache folder (internal if none). */
public class ProxyVideoCacheManager {

    public static void clearAllCache(Context context) {
        // getExternalCacheDir() is null when shared storage is unavailable. The folder itself is
        // deleted, not just emptied.
        File parent = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        FileUtils.delete(new File(parent, "video-cache"));
    }
}
