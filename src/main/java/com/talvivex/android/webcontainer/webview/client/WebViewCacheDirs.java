/*
 * Works out and creates the folders a web view uses for its page cache and its geolocation cache.
 * Both public methods start from one shared base folder, add their own subfolder, try to create it
 * and return the path with a trailing separator. A failed mkdirs is only logged, so the returned
 * path may not exist.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class WebViewCacheDirs {

    public static String getWebViewCachePath(Context context) {
        StringBuilder builder = getBaseCacheDir(context);
        builder.append("webview-cache/app").append(File.separator);

        File dir = new File(builder.toString());
        // exists() is checked first because mkdirs() also returns false for a folder that is
        // already there, which would log a false error.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("WebviewCachePath", "cannot create dir: " + builder.toString());
        }

        return builder.toString();
    }

    public static String getGeoCachePath(Context context) {
        StringBuilder builder = getBaseCacheDir(context);
        builder.append("webview-cache/geo").append(File.separator);

        File dir = new File(builder.toString());
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("WebviewCachePath", "cannot create dir: " + builder.toString());
        }

        return builder.toString();
    }

    /**
     * Uses the app's external files folder when shared storage is mounted, and the internal cache
     * folder otherwise. The result always ends in a separator, so callers append a folder name
     * directly. Throws for a null context.
     */
    private static StringBuilder getBaseCacheDir(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context should not bu null!");
        }

        Context applicationContext = context.getApplicationContext();
        StringBuilder baseCacheDir = new StringBuilder();

        boolean hasSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (hasSdCard) {
            File externalFilesDir = applicationContext.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                // getExternalFilesDir返回null时，手动拼接文件夹路径
                baseCacheDir.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
                baseCacheDir.append("Android").append(File.separator);
                baseCacheDir.append("data").append(File.separator);
                baseCacheDir.append(applicationContext.getPackageName());
            } else {
                baseCacheDir.append(externalFilesDir.getAbsolutePath());
            }
        } else {
            // Without mounted external storage, both caches end up under the internal cache
            // folder.
            baseCacheDir.append(applicationContext.getCacheDir().getAbsolutePath());
        }

        return baseCacheDir.append(File.separator);
    }
}
