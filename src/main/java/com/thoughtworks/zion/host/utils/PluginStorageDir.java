/*
 * Maps a plugin's package name to its own private directory under the host's data, and builds file
 * names inside a directory while refusing names that contain a path.
 */
package com.thoughtworks.zion.host.utils;

import android.content.Context;

import java.io.File;

/**
 * Where a plugin's private data lives inside the host's storage: one directory per plugin package
 * under the host's "plugin_data" directory.
 */
public final class PluginStorageDir {

    private static final String PLUGIN_DATA_DIR_NAME = "plugin_data";

    private PluginStorageDir() {
    }

    /**
     * Root of the plugin's private data (its files, cache and databases directories go below it);
     * created when missing.
     */
    public static File getPluginInternalDirFile(Context context, String packageName) {
        // getDir creates the plugin_data parent if it is missing. Package "a.b" therefore gets a
        // directory named "a.b" directly inside that parent.
        File dir = new File(context.getDir(PLUGIN_DATA_DIR_NAME, Context.MODE_PRIVATE), packageName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A file of the given name directly in base; like the framework, a name holding a path
     * separator is rejected.
     */
    public static File makeFilename(File base, String name) {
        // Only File.separatorChar is tested, so "notes.txt" gives base/notes.txt while
        // "a/notes.txt" throws.
        if (name.indexOf(File.separatorChar) < 0) {
            return new File(base, name);
        }
        throw new IllegalArgumentException("File " + name + " contains a path separator");
    }
}
