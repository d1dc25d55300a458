package com.talvivex.android.webcontainer.webview.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.DeviceInfo;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.FileUtil;
import com.talvivex.android.webcontainer.asset.handler.ResourceHandler;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JsAssetsManager {

    /**
     * Returns the www path with a trailing slash, or an empty string for a null context.
     */
    private static String getWwwDir(Context context) {
        if (context == null) {
            return "";
        }
        return new File(context.getFilesDir(), "www").getAbsolutePath() + "/";
    }

    /**
     * A boolean resource chooses the source: ResourceHandler, or an APK asset whose name comes
     * from a string resource. Returns null if opening fails, and extract then returns false.
     */
    private static InputStream openAssetsStream(Context context) {
        InputStream stream = null;
        try {
            if (context.getResources().getBoolean(R.bool.ir_assets)) {
                stream = ResourceHandler.openAssetStream(context);
            }
            else {
                String zipName = context.getResources().getString(R.string.h5a);
                stream = context.getAssets().open(zipName);
            }
        } catch (IOException e) {
            ErLog.exception(e);
        }
        return stream;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                ErLog.exception(e);
            }
        }
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as lowercase hex, or an empty string for empty input or
     * any error. BigInteger drops leading zero digits, so a digest whose first byte is 0x0f gives
     * 39 characters, not 40.
     */
    public static String mdString(String source) {

        String md;

        if (TextUtils.isEmpty(source)) {
            md = "";
        }
        else {
            try {
                java.security.MessageDigest alg = java.security.MessageDigest.getInstance("SHA-1");
                alg.update(source.getBytes("UTF-8"));
                byte[] digest = alg.digest();
                md = new BigInteger(1, digest).toString(16);
            } catch (Exception e) {
                ErLog.exception(e);
                md = "";
            }
        }

        return md;
    }

    public static void releaseAssets() {
        releaseAssets(WebApp.sharedContext());
    }

    /**
     * Synchronized, so two callers cannot delete and extract the folder at the same time. Returns
     * at once for a null context or when the native debug flag is set.
     */
    public static synchronized void releaseAssets(Context context) {
        if (context == null) {
            return;
        }

        if (context.getResources().getBoolean(R.bool.is_native_debug)) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("sdfoisfcdda", Context.MODE_PRIVATE);

        final String wwwName = "soiwsdfsdlja";
        // The stored value is the version name from the last successful extraction, and empty if
        // there has been none.
        String wwwMD5 = sharedPreferences.getString(wwwName, "");
        String versionName = DeviceInfo.getVersionName(context);

        String www = getWwwDir(context);
        // A changed version deletes the whole folder so it is rebuilt below; for example, a stored
        // 2.1 against a current 2.2. A first run also deletes, because an empty stored value never
        // equals a version name. A null version name skips this check.
        if (versionName != null && !versionName.equals(wwwMD5)) {
            File file = new File(www);
            FileUtil.deleteRecursive(file);
        }

        File dest = new File(www);
        // Extraction only happens when the folder is missing, so an unchanged version leaves the
        // existing files alone.
        if (!dest.exists()) {
            ErLog.d("首次启动, 创建www.");

            if (dest.mkdirs()) {
                InputStream stream = openAssetsStream(context);

                File zlist = new File(www, "zlist.txt");
                // deleteOnExit asks the runtime to remove the list when the VM exits normally.
                zlist.deleteOnExit();
                FileWriter writer = null;
                try {
                    // createNewFile fails if the list already exists. The writer then stays null
                    // and extraction still runs, without recording paths.
                    if (!zlist.createNewFile()) {
                        throw new IOException("Create zlist failed!");
                    }
                    writer = new FileWriter(zlist);
                } catch (IOException e) {
                    ErLog.exception(e);
                }

                // Final copy so the anonymous callback can capture the writer.
                final FileWriter finalWriter = writer;
                boolean result = ZipExtractor.extract(stream, dest, new ZipExtractor.EntryCallback() {
                    @Override
                    public void onEntry(File file, boolean isDir) {
                        if (finalWriter != null) {
                            try {
                                finalWriter.write(file.getAbsolutePath() + "\n");
                            } catch (IOException e) {
                                ErLog.exception(e);
                            }
                        }
                    }
                });

                if (writer != null) FileUtil.closeQuietly(writer);
                if (result) {
                    sharedPreferences.edit().putString(wwwName, versionName).apply();
                }
            } else {
                ErLog.d("创建www失败.");
            }
        }
    }

    public static class ZipExtractor {

        public interface EntryCallback {
            void onEntry(File file, boolean isDir);
        }

        /**
         * Returns true once every entry is written, and false for a null stream, a dest that is
         * not a directory, or an IOException. The callback sees each target path before its entry
         * is written.
         */
        public static boolean extract(InputStream stream, File dest, EntryCallback callback) {
            if (stream == null || dest == null || !dest.isDirectory()) {
                return false;
            }

            try {
                ZipInputStream zis = new ZipInputStream(stream);
                ZipEntry entry;

                while ((entry = zis.getNextEntry()) != null) {
                    String name = entry.getName();
                    // The whole entry name is compared, not a prefix.
                    if (".DS_Store".equals(name) || "__MACOSX".equals(name)) continue;

                    File toPath = new File(dest, name);

                    if (callback != null) {
                        callback.onEntry(toPath, entry.isDirectory());
                    }

                    if (entry.isDirectory()) {
                        if (!toPath.mkdirs()) {
                            //error
                        }
                    } else {
                        // When the parent already exists, mkdirs returns false and an empty file
                        // is created first. In either case, FileOutputStream below creates or
                        // truncates the file.
                        if (!toPath.getParentFile().mkdirs()) {
                            if (!toPath.createNewFile()) {
                                //error
                            }
                        }

                        FileOutputStream fos = new FileOutputStream(toPath);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);

                        byte[] buff = new byte[8 * 1024];
                        int len;
                        // A ZipInputStream read ends at the end of the current entry, so this loop
                        // copies exactly one file in 8 KB chunks.
                        while ((len = zis.read(buff)) != -1) {
                            bos.write(buff, 0, len);
                        }
                        bos.flush();

                        closeQuietly(bos);
                    }
                }

                // Closing the ZipInputStream also closes the stream passed in.
                closeQuietly(zis);

                return true;
            } catch (IOException e) {
                ErLog.exception(e);
                return false;
            }
        }
    }
}
