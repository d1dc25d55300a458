/*
 * The row points at its receiver only through the int componentId. The name and package are stored
 * beside it as plain strings.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table receiver_intent_filter: one marshalled IntentFilter of the receiver row whose id is
 * componentId.
 */
public class RoomReceiverIntentFilter {
    public int id;

    public int componentId;

    public String componentName;

    public String pluginPackageName;

    public byte[] intentFilter;
}
