/*
 * Turns the PackageInfo parsed from a plugin APK, together with the APK's path, into the
 * PluginInfo record kept for that plugin.
 */
package com.thoughtworks.zion.host.utils;

import android.content.pm.PackageInfo;

import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;

/**
 * Builds the record of a plugin that is about to be installed from an APK file.
 */
public final class PluginInfoBuilder {

    private PluginInfoBuilder() {
    }

    /**
     * Takes package name, version and signatures from the parsed package, and the alias from its
     * "alias" meta-data (empty without one). The type stays TYPE_NOT_INSTALL until the APK is
     * extracted.
     */
    public static PluginInfo build(PackageInfo packageInfo, String path) {
        // When the application info or its meta-data is missing, the alias stays empty.
        // Bundle.getString with a default also gives "" when the key is absent, so the alias is
        // never null.
        String alias = "";
        if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null) {
            alias = packageInfo.applicationInfo.metaData.getString("alias", "");
        }
        // signatures is filled only when the package was parsed with the signatures flag;
        // otherwise null goes into the record.
        return new PluginInfo(packageInfo.packageName, alias, packageInfo.versionName, packageInfo.versionCode,
                path, PluginInfo.TYPE_NOT_INSTALL, packageInfo.signatures);
    }
}
