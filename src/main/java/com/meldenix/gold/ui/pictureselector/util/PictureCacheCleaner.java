/*
 * cacheDir creates the directory on first use and is where the picker writes its IMG_ and CMP_
 * files; clean removes those files but keeps the directory.
 */
package com.meldenix.gold.ui.pictureselector.util;

import android.content.Context;

import java.io.File;

/**
 * The picker keeps its copies (photos taken, album pictures, compressed files) in one cache
 * directory; clean deletes them.
 */
public final class PictureCacheCleaner {
    private static final String CACHE_DIR = "picture_cache";

    private PictureCacheCleaner() {
    }

    public static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void clean(Context context) {
        // This does not create the directory; listFiles is null when it is missing, so nothing
        // happens. Call clean only when no LocalMedia path into the directory is still needed.
        File[] files = new File(context.getCacheDir(), CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
