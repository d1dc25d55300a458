/*
 * Holds a loaded plugin's package name, APK path, Application object and Context, plus a lifecycle
 * status that starts at PRELOAD and is moved to BOOTING and then RUNNING by PluginRuntime.
 */
package com.thoughtworks.zion.host.plugin.client.model;

import android.app.Application;
import android.content.Context;

public class LoadedPlugin {

    private String path;
    private String packageName;
    private STATUS status = STATUS.PRELOAD;

    private Application pluginApplication;
    private Context pluginContext;

    public LoadedPlugin(String packageName, String path, Application pluginApplication, Context pluginContext) {
        this.packageName = packageName;
        this.path = path;
        this.pluginApplication = pluginApplication;
        this.pluginContext = pluginContext;
    }

    /**
     * The class loader is not stored separately; it is read from the plugin Context on each call.
     */
    public ClassLoader getClassLoader() {
        return pluginContext.getClassLoader();
    }

    public Application getApplication() {
        return pluginApplication;
    }

    public Context getContext() {
        return pluginContext;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }


    public boolean isPreloaded() {
        return status == STATUS.PRELOAD;
    }

    public boolean isBooting() {
        return status == STATUS.BOOTING;
    }

    public boolean isRunning() {
        return status == STATUS.RUNNING;
    }

    /**
     * PluginRuntime sets BOOTING before booting and RUNNING only when both boot stages succeed, so
     * a failed boot leaves the status at BOOTING.
     */
    public enum STATUS {
        PRELOAD,
        BOOTING,
        RUNNING
    }

}
