/*
 * Tracks one stub service slot in a process: which plugin service has taken it and what stage that
 * service has reached. occupy stores the plugin package and service and sets OCCUPIED,
 * onServiceCreated moves the slot to CREATED, and onServiceDestroyed drops it back to NONE. The
 * timestamp is refreshed by occupy and onServiceCreated only.
 */
package com.thoughtworks.zion.host.component.service.server.model;

import com.thoughtworks.zion.host.utils.basic.StringUtils;

/**
 * 占位service的数据模型
 */
public class StubServiceModel {

    public enum STATE{
        NONE, //未被占用
        OCCUPIED, //已被占用
        CREATED, //已创建
        RESTORED
    }

    //占位service的标识 固定
    private String stubServiceName;

    //进程名
    private String processName;

    private String pluginPackageName;

    private String pluginServiceName;

    private STATE state = STATE.NONE;

    private long timestamp;

    public StubServiceModel(String stubServiceName, String processName) {
        this.stubServiceName = stubServiceName;
        this.processName = processName;
    }

    public void occupy(String pluginPackageName, String pluginServiceName) {
        this.pluginPackageName = pluginPackageName;
        this.pluginServiceName = pluginServiceName;
        this.state = STATE.OCCUPIED;
        this.timestamp = System.currentTimeMillis();
    }

    public void onServiceCreated() {
        this.state = STATE.CREATED;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Only the state is reset; the plugin package and service names and the timestamp keep their
     * last values.
     */
    public void onServiceDestroyed() {
        this.state = STATE.NONE;
    }

    /**
     * Both the package and the service name must match the pair stored by occupy.
     */
    public boolean isTarget(String packageName, String serviceName) {
        return StringUtils.equals(this.pluginPackageName, packageName) && StringUtils.equals(this.pluginServiceName, serviceName);
    }

    public String getStubServiceName() {
        return stubServiceName;
    }

    public String getProcessName() {
        return processName;
    }

    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public String getPluginServiceName() {
        return pluginServiceName;
    }

    public STATE getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
