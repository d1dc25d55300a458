/*
 * A plain holder of public mutable fields with no behaviour. The string fields stay null until
 * they are assigned.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table action_2_service: an intent action and the plugin service that handles it.
 */
public class RoomAction2Service {
    public int id;

    public String action;

    public String serviceName;

    public String pluginPackageName;
}
