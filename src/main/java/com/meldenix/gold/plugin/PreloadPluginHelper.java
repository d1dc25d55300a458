/*
 * Drives bulk plugin installation from CMBPluginInfo descriptors. preloadAll converts each
 * descriptor to a PluginInfo and runs one blocking InstallPluginTask per descriptor, in list
 * order. It collects each outcome, then clears the task map whether or not installation threw.
 * While a run is in progress, the task map keeps a descriptor from being installed twice.
 */
package com.meldenix.gold.plugin;

import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldenix.gold.common.util.LogUtil;
import com.thoughtworks.zion.host.PluginInfoWrapper;
import com.thoughtworks.zion.host.Zion;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PreloadPluginHelper {

    /**
     * Keyed by descriptor, so detecting duplicates depends on CMBPluginInfo's equals and hashCode.
     */
    private final ConcurrentHashMap<CMBPluginInfo, InstallPluginTask> preloadTasks = new ConcurrentHashMap<>();

    @NonNull
    public List<PluginInfo> getInstalledPlugins() {
        LogUtil.warn("getInstalledPlugins called");
        List<PluginInfo> plugins = new ArrayList<>();
        Collection<? extends PluginInfo> list = Zion.getDefault().getPluginManager().getInstalledPlugins();
        // Copied into a new list, so callers can change the result without touching the manager's
        // collection.
        plugins.addAll(list);
        return plugins;
    }

    public static void registerDelegate(String action, String delegate) {
        try {
            Zion.registerAPIDelegate(action, delegate);
        } catch (Exception e) {
            LogUtil.error("CMBPluginManager register api delegate failed!");
        }
    }

    private Map<CMBPluginInfo, Boolean> installPlugins(List<CMBPluginInfo> consumerList) {
        Map<CMBPluginInfo, Boolean> result = new HashMap<>();
        try {
            for (CMBPluginInfo consumer : consumerList) {
                PackageInfo convert = consumer.convert();
                PluginInfo pluginInfo = PluginInfoWrapper.newInstance(convert, consumer.getPath());
                InstallPluginTask newTask = new InstallPluginTask(pluginInfo);
                // A descriptor already in the map, from earlier in this list or from a concurrent
                // run, is skipped and so has no entry in the result.
                InstallPluginTask oldTask = preloadTasks.putIfAbsent(consumer, newTask);
                if (oldTask == null) {
                    boolean innerResult = newTask.launch();
                    result.put(consumer, innerResult);
                }
            }
        } catch (Exception e) {
            // One exception ends the loop, and the returned map holds only the plugins tried
            // before it.
            LogUtil.error("PreloadPluginHelper [ preloadPlugins ] " + e);
        }
        return result;
    }

    public Map<CMBPluginInfo, Boolean> preloadAll(List<CMBPluginInfo> infoList) {
        Map<CMBPluginInfo, Boolean> result;
        try {
            result = installPlugins(infoList);
        } finally {
            // Clearing in finally lets a later preloadAll install the same descriptors again.
            clearTasks();
        }
        return result;
    }

    @Nullable
    public final PreloadPluginTask loadTask(PluginInfo pluginInfo) {
        // The task subscribes to the EventBus in its constructor, so the caller owns it and must
        // call release.
        PreloadPluginTask preloadPluginTask = new PreloadPluginTask(pluginInfo);
        return preloadPluginTask;
    }

    public void clearTasks() {
        if (preloadTasks.size() > 0) {
            preloadTasks.clear();
        }
    }

}
