/*
 * Service info is kept as raw bytes in serviceInfo; the class only holds values and has no logic.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table service_info: one service of a plugin, with its marshalled ServiceInfo.
 */
public class RoomServiceInfo {
    public int id;

    public String pluginPackageName;

    public String name;

    public byte[] serviceInfo;
}
