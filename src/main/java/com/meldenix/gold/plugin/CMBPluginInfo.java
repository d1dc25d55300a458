/*
 * Gson record of a bundled plug-in; the package name and path are read directly, while convert
 * folds the name and version into a new PackageInfo.
 */
package com.meldenix.gold.plugin;

import android.content.pm.PackageInfo;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of assets/plugins.json: a plug-in bundled with the host and the path of its file.
 */
public class CMBPluginInfo {
    @SerializedName("packageName")
    private String packageName;

    @SerializedName("versionName")
    private String versionName;

    /**
     * A missing "versionCode" key leaves 0, and convert copies that value unchanged.
     */
    @SerializedName("versionCode")
    private int versionCode;

    @SerializedName("path")
    private String path;

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    /**
     * The package data the plug-in framework installs from.
     */
    public PackageInfo convert() {
        // Only these three fields are filled; every other PackageInfo field keeps its default, and
        // each call returns a new object.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = versionName;
        packageInfo.versionCode = versionCode;
        return packageInfo;
    }
}
