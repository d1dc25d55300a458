/*
 * A plain holder of public mutable fields with no behaviour. The string fields stay null until
 * they are assigned.
 */
package com.thoughtworks.zion.host.repo.table;

/**
 * Row of table action_2_activity: an intent action and the plugin activity that handles it.
 */
public class RoomAction2Activity {
    public int id;

    public String action;

    public String activityName;

    public String pluginPackageName;
}
