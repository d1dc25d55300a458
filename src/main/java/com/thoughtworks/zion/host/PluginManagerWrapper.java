/*
 * Facade over the PluginManager held by InnerZion, exposing install, run, lookup and uninstall.
 * Install outcomes are posted as events on the default EventBus rather than returned, and
 * uninstall outcomes are ignored. Listing installed plugins copies the result into a new list and
 * swallows any exception, so callers always get a list, which may be empty.
 */
package com.thoughtworks.zion.host;

import android.util.Log;

import com.thoughtworks.zion.exception.PluginRunFailedException;
import com.thoughtworks.zion.host.ipc.eventbus.events.PluginInstallFailedEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.PluginInstalledEvent;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PluginManagerWrapper {

    /**
     * Installs from assets using the path, package name and version held in info. Success posts
     * PluginInstalledEvent and failure posts PluginInstallFailedEvent, without the callback's
     * package, code or message.
     */
    public void install(PluginInfo info) {
        InnerZion.getInstance().getPluginManager().installFromAssets(info.getPath(), info.getPackageName(), info.getVersionCode(), info.getVersionName(), new com.thoughtworks.zion.Zion.OnInstallCallback() {
            @Override
            public void onInstallSuccess(String pkgName, String info) {
                EventBus.getDefault().post(new PluginInstalledEvent());
            }

            @Override
            public void onInstallFailed(String pluginPackage, int errorCode, String msg) {
                EventBus.getDefault().post(new PluginInstallFailedEvent());
            }
        });
    }

    /**
     * Whatever runPlugin returns is discarded; getRunningPlugin looks up the running plugin
     * afterwards.
     */
    public void runPlugin(String name) throws PluginRunFailedException {
        InnerZion.getInstance().getPluginManager().runPlugin(name);
    }

    public PluginInfo getPluginInfo(String name) {
        return InnerZion.getInstance().getPluginManager().getPluginInfo(name);
    }

    /**
     * Synchronized on this wrapper. Any exception from the manager is logged under the PluginLog
     * tag, and an empty list is returned.
     */
    public  synchronized Collection<? extends PluginInfo> getInstalledPlugins() {
        List<PluginInfo> pluginInfoList = new ArrayList<>();
        try{
        	pluginInfoList.addAll(InnerZion.getInstance().getPluginManager().getInstalledPlugins());
        }catch (Exception e){
            Log.e("PluginLog","PluginManagerWrapper getInstalledPlugins error "+e.getMessage(),e);
        }
        return pluginInfoList;
    }

    public LoadedPlugin getRunningPlugin(String packageName) {
        return InnerZion.getInstance().getPluginManager().getRunningPlugin(packageName);
    }

    /**
     * Both callbacks are empty, so neither success nor failure of the uninstall is reported.
     */
    public void uninstall(final String name) {
        InnerZion.getInstance().getPluginManager().uninstall(name, new com.thoughtworks.zion.Zion.OnUninstallCallback() {
            @Override
            public void onUninstallSuccess(String pluginPackage) {

            }

            @Override
            public void onUninstallFailed(String pluginPackage, int errorCode, String msg) {

            }
        });
    }
}
