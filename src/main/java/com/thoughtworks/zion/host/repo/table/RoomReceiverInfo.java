/*
 * Receiver info is kept as raw bytes in receiverInfo; the class only holds values and has no
 * logic.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table receiver_info: one receiver of a plugin, with its marshalled ActivityInfo.
 */
public class RoomReceiverInfo {
    public int id;

    public String pluginPackageName;

    public String name;

    public byte[] receiverInfo;
}
