/*
 * A plain holder of a plugin's record. versionCode and type are ints that default to 0, and
 * signatures may be null, which SignautresConverter keeps as null.
 */
package com.thoughtworks.zion.host.repo.table;

import android.content.pm.Signature;

/**
 * Row of table plugin_info, keyed by package_name. The signatures are stored as one TEXT column
 * through SignautresConverter.
 */
public class RoomPluginInfo {
    public String packageName;

    public String alias;

    public String path;

    public String versionName;

    public int versionCode;

    public int type;

    public Signature[] signatures;
}
