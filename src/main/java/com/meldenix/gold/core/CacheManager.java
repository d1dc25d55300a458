/*
 * Clears and measures the app's cache. clearCache empties the home table of the injected
 * HomeDatabase, then deletes the internal cache directory and, when external storage is mounted,
 * the external one. getCacheSize walks the same directories, adds up file lengths and formats the
 * total for display. The database field must be set through CacheManagerInjector before clearCache
 * is called.
 */
package com.meldenix.gold.core;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.data.local.HomeDatabase;

import java.io.File;

public class CacheManager {

    /**
     * Package-private so CacheManagerInjector can set it after construction.
     */
    HomeDatabase database;

    CacheManager() {
    }

    public boolean clearCache(Context context) {
        try {
            // A failure here, including an unset database, is passed to ExceptionUtil so the
            // directory deletion below still runs.
            database.getHomeDao().deleteAll();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return clearCacheDirs(context);
    }

    public String getCacheSize(Context context) throws Exception {
        //缓存大小
        long cacheSize = sizeOf(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += sizeOf(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    public boolean clearCacheDirs(Context context) {
        boolean result = deleteRecursively(context.getCacheDir());
        boolean externalResult = true;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalResult = deleteRecursively(context.getExternalCacheDir());
        }
        // True only when both deletions succeed; unmounted external storage counts as success.
        return result && externalResult;
    }

    /**
     * Depth-first delete that also removes the starting directory itself. A null argument counts
     * as success, an unlistable directory stops with false, and the first failing child aborts the
     * rest.
     */
    private boolean deleteRecursively(File dirOrFile) {
        if (dirOrFile == null) {
            return true;
        }
        if (dirOrFile.isDirectory()) {
            String[] children = dirOrFile.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dirOrFile, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dirOrFile.delete();
    }

    /**
     * Recursive sum of file lengths. A null or unlistable directory throws inside the try, the
     * exception is printed, and the size counted so far is returned, which is zero in that case.
     */
    private long sizeOf(File dir) throws Exception {
        long size = 0;
        try {
            File[] children = dir.listFiles();
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    size += sizeOf(children[i]);
                } else {
                    size += children[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private String formatSize(long size) {
        return Formatter.formatFileSize(CMBGoldApplication.get().getApplicationContext(), size);
    }
}
