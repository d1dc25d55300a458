/*
 * The row points at its activity only through the int componentId. componentName and
 * pluginPackageName are stored beside it as plain strings.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table activity_intent_filter: one marshalled IntentFilter of the activity row whose id is
 * componentId.
 */
public class RoomActivityIntentFilter {
    public int id;

    public int componentId;

    public String componentName;

    public String pluginPackageName;

    public byte[] intentFilter;
}
