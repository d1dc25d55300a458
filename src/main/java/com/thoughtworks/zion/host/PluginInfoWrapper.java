/*
 * Builds a PluginInfo from PackageInfo's package name, versionName and versionCode plus a path;
 * the other arguments are an empty string, 0 and null.
 */
package com.thoughtworks.zion.host;

import android.content.pm.PackageInfo;

import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;

public class PluginInfoWrapper {

    public static PluginInfo newInstance(PackageInfo pkgInfo, String path) {
        return new PluginInfo(pkgInfo.packageName, "",pkgInfo.versionName, pkgInfo.versionCode, path, 0,null);
    }
}
