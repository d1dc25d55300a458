/*
 * Holds one stub activity's fixed name and process, plus the plugin activity currently mapped to
 * it and a state: occupy moves it to OCCUPIED, onActivityCreated to CREATED, and destroy back to
 * NONE.
 */
package com.thoughtworks.zion.host.component.activity.server.model;

import com.thoughtworks.zion.host.utils.basic.StringUtils;

/**
 * stub activity model.
 */
public class StubActivityModel {

    private String stubActivityName;
    private String processName;
    private String pluginPackageName;
    private String pluginActivityName;
    /**
     * New models start in NONE, and no method in this class sets RESTORED.
     */
    private StubActivityModel.STATE state = StubActivityModel.STATE.NONE;
    private long timestamp;

    public StubActivityModel(String stubActivityName, String processName) {
        this.stubActivityName = stubActivityName;
        this.processName = processName;
    }

    public void occupy(String pluginPackageName, String pluginActivityName) {
        this.pluginPackageName = pluginPackageName;
        this.pluginActivityName = pluginActivityName;
        this.state = StubActivityModel.STATE.OCCUPIED;
        // The timestamp records the latest occupy or creation; destroy leaves it unchanged.
        this.timestamp = System.currentTimeMillis();
    }

    public void onActivityCreated() {
        this.state = StubActivityModel.STATE.CREATED;
        this.timestamp = System.currentTimeMillis();
    }

    public void onActivityDestroyed() {
        // Only the state is reset and the plugin names stay, so isTarget still matches the last
        // occupant until occupy is called again.
        this.state = StubActivityModel.STATE.NONE;
    }

    public boolean isTarget(String packageName, String activityName) {
        return StringUtils.equals(pluginPackageName, packageName)
                && StringUtils.equals(pluginActivityName, activityName);
    }

    public String getStubActivityName() {
        return stubActivityName;
    }

    public String getProcessName() {
        return processName;
    }

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public String getPluginActivityName() {
        return pluginActivityName;
    }

    public StubActivityModel.STATE getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public enum STATE {
        NONE,
        OCCUPIED,
        CREATED,
        RESTORED
    }
}
