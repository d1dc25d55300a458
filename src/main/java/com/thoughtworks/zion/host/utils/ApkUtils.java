/*
 * Manages an installed plugin's files, all kept in app-private directories from Context.getDir and
 * named after the plugin's package name. installApkFile copies the APK and unpacks its native
 * libraries, and only then updates the PluginInfo's path and type. uninstallApkFile removes the
 * optimized dex, the library directory and the APK. getDexFile derives the optimized dex path in
 * the same "plugin_odex" directory that DexUtils.optimizePlugin hands to its class loader.
 */
package com.thoughtworks.zion.host.utils;

import android.content.Context;
import android.os.Build;

import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.utils.basic.FileUtils;
import com.thoughtworks.zion.host.utils.basic.IOUtils;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files of an installed plugin in the host's storage: the APK under "plugin_apk", its native
 * libraries under "plugin_lib/&lt;package&gt;" and its optimized dex under "plugin_odex".
 */
public final class ApkUtils {

    private static final String APK_DIR_NAME = "plugin_apk";
    private static final String LIB_DIR_NAME = "plugin_lib";
    private static final String ODEX_DIR_NAME = "plugin_odex";

    private ApkUtils() {
    }

    /**
     * Copies the APK from the stream (which is closed here) into the plugin's APK file, unpacks its
     * native libraries for this device's ABI, and points pluginInfo at the copy with type
     * TYPE_EXTRACTED. Returns false, leaving nothing behind, when any step fails.
     */
    public static boolean installApkFile(Context context, InputStream is, PluginInfo pluginInfo) {
        // The path depends only on the package name, so installing the same package again
        // truncates and overwrites the earlier copy.
        File apkFile = getApkFile(context, pluginInfo);
        try {
            OutputStream os = new FileOutputStream(apkFile);
            try {
                IOUtils.copy(is, os);
            } finally {
                // The output is closed before extraction so that ZipFile reads a complete, flushed
                // file.
                os.close();
            }
            extractNativeLibs(apkFile, getNativeLibsDir(context, pluginInfo));
        } catch (IOException e) {
            Timber.e(e, "install apk file failed: %s", apkFile);
            apkFile.delete();
            return false;
        } finally {
            try {
                // The caller's stream is closed on every path, success or failure. A failure to
                // close is only logged and does not change the result.
                is.close();
            } catch (IOException e) {
                Timber.w(e);
            }
        }
        // Reached only when both the copy and the extraction finished without an IOException.
        pluginInfo.setPath(apkFile.getAbsolutePath());
        pluginInfo.setType(PluginInfo.TYPE_EXTRACTED);
        return true;
    }

    /**
     * Deletes the plugin's APK copy, optimized dex and native libraries. Returns false for a
     * plugin without a record or when a file can't be deleted.
     */
    public static boolean uninstallApkFile(Context context, PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        // The loop keeps deleting the remaining files after one fails, and the false result is
        // reported only at the end.
        boolean result = true;
        for (File file : new File[]{getDexFile(context, pluginInfo), getNativeLibsDir(context, pluginInfo),
                getApkFile(context, pluginInfo)}) {
            try {
                // Missing files are skipped, so uninstalling an already removed plugin still
                // returns true.
                if (file.exists()) {
                    FileUtils.forceDelete(file);
                }
            } catch (IOException e) {
                Timber.e(e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Directory of the plugin's native libraries; created when missing.
     */
    public static File getNativeLibsDir(Context context, PluginInfo pluginInfo) {
        // Each package gets its own subdirectory inside plugin_lib, so two plugins with libraries
        // of the same name don't overwrite each other.
        File dir = new File(context.getDir(LIB_DIR_NAME, Context.MODE_PRIVATE), pluginInfo.getPackageName());
        if (!dir.exists()) {
            // The mkdirs result is not checked. If it fails, writing a library into dir later
            // throws an IOException.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The optimized dex that a class loader over the plugin's APK writes into "plugin_odex": the
     * APK's file name with ".dex" in place of its extension.
     */
    public static File getDexFile(Context context, PluginInfo pluginInfo) {
        String fileName = getApkFile(context, pluginInfo).getName();
        int lastDot = fileName.lastIndexOf('.');
        // The name from getApkFile always ends in ".apk", so for example "com.example.plugin.apk"
        // becomes "com.example.plugin.dex".
        fileName = (lastDot < 0 ? fileName : fileName.substring(0, lastDot)) + ".dex";
        return new File(context.getDir(ODEX_DIR_NAME, Context.MODE_PRIVATE), fileName);
    }

    private static File getApkFile(Context context, PluginInfo pluginInfo) {
        return new File(context.getDir(APK_DIR_NAME, Context.MODE_PRIVATE), pluginInfo.getPackageName() + ".apk");
    }

    /**
     * Unpacks lib/&lt;abi&gt;/*.so of the first ABI of this device that the APK carries.
     */
    private static void extractNativeLibs(File apkFile, File libDir) throws IOException {
        ZipFile zipFile = new ZipFile(apkFile);
        try {
            // Build.SUPPORTED_ABIS lists the most preferred ABI first, so the first ABI with any
            // matching library wins and the others are never unpacked.
            for (String abi : Build.SUPPORTED_ABIS) {
                String prefix = "lib/" + abi + "/";
                boolean found = false;
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Takes only .so files directly under lib/<abi>/. With abi arm64-v8a,
                    // "lib/arm64-v8a/libfoo.so" is taken, while "lib/arm64-v8a/x/libbar.so" and
                    // "lib/armeabi-v7a/libfoo.so" are skipped.
                    if (entry.isDirectory() || !name.startsWith(prefix) || !name.endsWith(".so")
                            || name.indexOf('/', prefix.length()) >= 0) {
                        continue;
                    }
                    found = true;
                    // The name after the prefix contains no slash, so every target lands directly
                    // in libDir.
                    File target = new File(libDir, name.substring(prefix.length()));
                    InputStream in = zipFile.getInputStream(entry);
                    try {
                        OutputStream out = new FileOutputStream(target);
                        try {
                            IOUtils.copy(in, out);
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
                // With no match the next ABI is tried. An APK without libraries ends the loop
                // having written nothing, and that is not an error.
                if (found) {
                    return;
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
