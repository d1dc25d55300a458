/*
 * The row points at its service only through the int componentId. The name and package are stored
 * beside it as strings.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table service_intent_filter: one marshalled IntentFilter of the service row whose id is
 * componentId.
 */
public class RoomServiceIntentFilter {
    public int id;

    public int componentId;

    public String componentName;

    public String pluginPackageName;

    public byte[] intentFilter;
}
