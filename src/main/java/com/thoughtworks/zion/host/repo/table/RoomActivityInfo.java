/*
 * Carries the activity's info only as raw bytes in activityInfo; nothing here marshals or
 * unmarshals them.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table activity_info: one activity of a plugin, with its marshalled ActivityInfo.
 */
public class RoomActivityInfo {
    public int id;

    public String pluginPackageName;

    public String name;

    public byte[] activityInfo;
}
