/*
 * There is no id field, so pluginPackageName is the only identifying value in the row.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table components: one per plugin, holding its marshalled ApplicationInfo.
 */
public class RoomComponents {
    public String pluginPackageName;

    public byte[] applicationInfo;
}
