/*
 * Keeps the host's client-side view of plugins. Install, update and uninstall requests are posted
 * to all processes over the event bus, and their callbacks are stored until the matching response
 * event arrives on the main thread. Built plugins, plugin info and application info are cached per
 * package name in concurrent maps that fill lazily from the repository. runPlugin builds a plugin
 * through PluginBuilder, caches it and boots it with PluginRuntime; searchAvailablePlugin maps a
 * PluginDexClassLoader back to that cached plugin. The remaining lookups for components, aliases,
 * main activities and shared resources read repository data.
 */
package com.thoughtworks.zion.host.plugin.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.thoughtworks.zion.Zion;
import com.thoughtworks.zion.exception.PluginRunFailedException;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.ZionHostConfig;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponseInstallPluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponseUninstallPluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponseUpdatePluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.plugin.client.runtime.PluginRuntime;
import com.thoughtworks.zion.host.plugin.server.model.ComponentList;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.repo.PluginRepository;
import com.thoughtworks.zion.host.repo.RoomPluginRepository;
import com.thoughtworks.zion.uri.utils.URIConstants;
import com.thoughtworks.zion.uri.utils.URIUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PluginManager {
    private static final String TAG = "PluginManager";
    private static final String MAIN_ACTION = "android.intent.action.MAIN";

    /**
     * Plugins built by getLoadedPluginFromPackageName, keyed by package name. An entry is added
     * before booting and stays whatever its state. It is removed only when a boot fails or through
     * clearCache.
     */
    private Map<String, LoadedPlugin> packageName2LoadedPlugin = new ConcurrentHashMap<>();
    /**
     * Filled on the first successful repository read. Null results are never stored, so a later
     * call queries the repository again.
     */
    private Map<String, PluginInfo> packageName2PluginInfo = new ConcurrentHashMap<>();
    private Map<String, ApplicationInfo> packageName2ApplicationInfo = new ConcurrentHashMap<>();
    /**
     * Pending install and update callbacks are keyed by path. A second request for the same path
     * before its response replaces the earlier callback, and only the newer one is called.
     */
    private Map<String, Zion.OnInstallCallback> path2InstallCallback = new ConcurrentHashMap<>();
    private Map<String, Zion.OnUpdateCallback> path2UpdateCallback = new ConcurrentHashMap<>();
    /**
     * Pending uninstall callbacks are keyed by package name, since the uninstall response
     * identifies the plugin only by its package.
     */
    private Map<String, Zion.OnUninstallCallback> packageName2UninstallCallback = new ConcurrentHashMap<>();

    /**
     * Meta-data key read by findPackageNameByAlias. An empty key makes that lookup always return
     * null.
     */
    private String metaDataKeyOfAlias = "alias";

    private PluginRepository pluginRepository;

    public PluginManager(Context context){
        pluginRepository = new RoomPluginRepository(context);
    }

    public void setMetaDataKeyOfAlias(String metaDataKeyOfAlias) {
        this.metaDataKeyOfAlias = metaDataKeyOfAlias;
    }

    /**
     * With a null callback the request is still posted, but nothing is stored for the response to
     * complete.
     */
    public void install(@NonNull String path, Zion.OnInstallCallback onInstallCallback) {
        if(onInstallCallback != null){
            path2InstallCallback.put(path, onInstallCallback);
        }
        // The request carries only the path, and onResponseInstallPlugin matches the response's
        // path() against the stored key.
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.requestInstallPluginEvent(path));
    }

    public void update(@NonNull String path, Zion.OnUpdateCallback onUpdateCallback) {
        if(onUpdateCallback != null){
            path2UpdateCallback.put(path, onUpdateCallback);
        }
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.requestUpdatePluginEvent(path));
    }

    /**
     * The callback is stored before posting, so a response delivered right after the post still
     * finds it.
     */
    public void uninstall(@NonNull String packageName, Zion.OnUninstallCallback onUninstallCallback) {
        if(onUninstallCallback != null){
            packageName2UninstallCallback.put(packageName, onUninstallCallback);
        }
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.requestUninstallEvent(packageName));
    }

    public void installFromAssets(@NonNull String path, String pluginPackageName, int versionCode, String versionName, Zion.OnInstallCallback onInstallCallback) {
        if(onInstallCallback != null){
            // The callback is stored under the asset path, which the install response carries back
            // in path() for onResponseInstallPlugin to find it.
            path2InstallCallback.put(path, onInstallCallback);
        }
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.requestInstallFromAssetsEvent(path, pluginPackageName, versionCode, versionName));
    }

    public void updateFromAssets(@NonNull String path, @NonNull String pluginPackageName, @NonNull int versionCode, @NonNull String versionName, Zion.OnUpdateCallback onUpdateCallback) {
        if(onUpdateCallback != null){
            // Keyed by asset path for the same reason as installFromAssets: the update response
            // reports the path as its path().
            path2UpdateCallback.put(path, onUpdateCallback);
        }
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.requestUpdateFromAssetsEvent(path, pluginPackageName, versionCode, versionName));
    }

    /**
     * Only the three caches are cleared; the repository is untouched. The next lookup rebuilds
     * each entry from it, including a fresh LoadedPlugin on the next runPlugin.
     */
    public void clearCache(String packageName) {
        packageName2LoadedPlugin.remove(packageName);
        packageName2PluginInfo.remove(packageName);
        packageName2ApplicationInfo.remove(packageName);
    }

    /**
     * Builds or fetches the cached plugin, then boots it only if it is neither booting nor
     * running; in those two states it just logs and returns the cached instance. Not-installed or
     * failed builds throw from createLoadedPlugin before anything is cached.
     */
    public LoadedPlugin runPlugin(String pkgName) throws PluginRunFailedException {
        LoadedPlugin currentLoadedPlugin = getLoadedPluginFromPackageName(pkgName);
        if (currentLoadedPlugin.isBooting()) {
            Timber.i("PluginManager plugin is booting, Thread=" + Thread.currentThread().getId() +
                    " CurrentTime=" + System.currentTimeMillis()+" PackageName=" + pkgName);
        } else if (currentLoadedPlugin.isRunning()) {
            Timber.i("PluginManager plugin is running, Thread=" + Thread.currentThread().getId() +
                    " CurrentTime=" + System.currentTimeMillis()+" PackageName=" + pkgName);
        } else {
            PluginRuntime runtime = PluginRuntime.newInstance(currentLoadedPlugin);
            boolean ret = runtime.bootPlugin();
            if (!ret) {
                // Dropping the failed entry makes the next call build a new LoadedPlugin instead
                // of retrying the same one.
                packageName2LoadedPlugin.remove(pkgName);
                throw new PluginRunFailedException("run plugin failed, packageName= " + pkgName);
            }
        }
        return currentLoadedPlugin;
    }

    public ArrayList<LoadedPlugin> getAllRunningPlugin() {
        // Returns a snapshot copy of every cached plugin, whether booting, running or neither.
        // Callers can iterate it while the map changes.
        return new ArrayList<>(packageName2LoadedPlugin.values());
    }

    /**
     * Returns null both when nothing is cached and when the cached plugin is still booting or not
     * running.
     */
    public LoadedPlugin getRunningPlugin(String packageName) {
        LoadedPlugin loadedPlugin = packageName2LoadedPlugin.get(packageName);
        if (loadedPlugin == null || !loadedPlugin.isRunning()) {
            return null;
        }
        return loadedPlugin;
    }

    public LoadedPlugin searchAvailablePlugin(ClassLoader classLoader) {
        if (classLoader == null) {
            Timber.d("classLoader should not empty");
            return null;
        }

        // Only a PluginDexClassLoader reports which plugin package it loads, so other loaders
        // cannot be mapped to a plugin.
        if (!(classLoader instanceof PluginDexClassLoader)) {
            Timber.d("classLoader is not PluginDexClassLoader, classLoader=%s", classLoader);
            return null;
        }

        String packageName = ((PluginDexClassLoader) classLoader).getPackageName();
        LoadedPlugin runningPlugin;
        // On a cache miss the plugin is built and booted before it is returned. A cached plugin is
        // started here when it is neither running nor booting.
        if (packageName2LoadedPlugin.containsKey(packageName)) {
            runningPlugin = packageName2LoadedPlugin.get(packageName);
        } else {
            Timber.d("%s is not cache in packageName2LoadedPlugin", packageName);
            try {
                runningPlugin = runPlugin(packageName);
            } catch (PluginRunFailedException e) {
                Timber.d("load " + packageName + "failed");
                return null;
            }
            return runningPlugin;
        }

        // Another thread can remove the entry between containsKey and get, for example a failed
        // boot or clearCache, which leaves null here.
        if (runningPlugin == null) {
            Timber.d("%s is empty in packageName2LoadedPlugin", packageName);
            return null;
        }

        // A booting plugin counts as usable and is returned without waiting for its boot to
        // finish.
        boolean canUse = runningPlugin.isRunning() || runningPlugin.isBooting();
        if (!canUse) {
            Timber.d("%s is not running or booting", packageName);
            try {
                // runPlugin looks up the same cached object, so on success runningPlugin is the
                // booted plugin. On failure the entry is removed and null is returned.
                runPlugin(runningPlugin.getPackageName());
            } catch (PluginRunFailedException e) {
                Timber.d("runPlugin " + packageName + "failed");
                return null;
            }
        }

        return runningPlugin;
    }

    /**
     * Component info lookups go straight to the repository on every call, with no caching here.
     */
    public ActivityInfo getActivityInfo(String packageName, String className) {
        return pluginRepository.getActivityInfo(packageName, className);
    }

    public ServiceInfo getServiceInfo(String packageName, String serviceName) {
        return pluginRepository.getServiceInfo(packageName, serviceName);
    }

    public ProviderInfo getProviderInfo(String packageName, String className) {
        return pluginRepository.getProviderInfo(packageName, className);
    }

    public ProviderInfo getProviderInfo(String uriAuthority) {
        return pluginRepository.getProviderInfo(uriAuthority);
    }

    public ActivityInfo getReceiverActivityInfo(String packageName, String className) {
        return pluginRepository.getReceiverActivityInfo(packageName, className);
    }


    public List<PluginInfo> getInstalledPlugins() {
        return pluginRepository.getAllBundleInfoList();
    }

    public List<String> getInstalledPackageNames() {
        return pluginRepository.getAllPluginsPackageName();
    }

    public List<ComponentList> getInstalledComponents(){
        return pluginRepository.getAllComponents();
    }

    /**
     * Only non-null values are ever stored. A hit therefore returns cached info unless clearCache
     * removed it between containsKey and get.
     */
    public PluginInfo getPluginInfo(String packageName) {
        PluginInfo pluginInfo = null;
        if (packageName2PluginInfo.containsKey(packageName)) {
            pluginInfo = packageName2PluginInfo.get(packageName);
        } else {
            pluginInfo = pluginRepository.get(packageName);
            if (pluginInfo != null) {
                packageName2PluginInfo.put(packageName, pluginInfo);
            }
        }
        return pluginInfo;
    }

    public ApplicationInfo getApplicationInfo(String packageName) {
        ApplicationInfo applicationInfo = packageName2ApplicationInfo.get(packageName);
        if (applicationInfo == null) {
            applicationInfo = pluginRepository.getApplicationInfo(packageName);
            if (applicationInfo != null) {
                packageName2ApplicationInfo.put(packageName, applicationInfo);
            }
        }
        return applicationInfo;
    }

    /**
     * A plain substring test on the class name against the configured container part; className
     * must not be null.
     */
    public boolean isStubActivity(String className) {
        return className.contains(ZionHostConfig.CONTAINER_ACTIVITY_PART);
    }

    public boolean isStubService(String className) {
        return className.contains(ZionHostConfig.CONTAINER_SERVICE_PART);
    }

    public String getPluginPath(String packageName) {
        return pluginRepository.getPath(packageName);
    }

    public String findServiceByAction(String packageName, String action) {
        return pluginRepository.getServiceNameByPackageAndAction(packageName, action);
    }

    /**
     * A plugin service is any one the repository has service info for under this package.
     */
    public boolean isPluginService(String packageName, String serviceName) {
        return pluginRepository.getServiceInfo(packageName, serviceName) != null;
    }

    public ComponentName findActivityByAction(String action) {
        return pluginRepository.getActivityNameByAction(action);
    }

    public boolean isPluginActivity(String packageName, String className) {
        return pluginRepository.getActivityInfo(packageName, className) != null;
    }

    public ComponentList getComponentList(String packageName){
        return pluginRepository.getComponents(packageName);
    }

    /**
     * remove takes the callback out before calling it, so each stored callback runs at most once.
     * Responses with no stored callback for their path, such as requests made without one, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInstallPlugin(ResponseInstallPluginEvent event) {
        Timber.i("%s receive install response event", getClass().getSimpleName());
        Zion.OnInstallCallback callback = path2InstallCallback.remove(event.path());
        if (callback != null) {
            if (event.isSuccess()) {
                callback.onInstallSuccess(event.path(), event.packageName());
            } else {
                callback.onInstallFailed(event.path(), event.pluginHandleErrorCause(), event.errorMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdatePlugin(ResponseUpdatePluginEvent event) {
        Zion.OnUpdateCallback callback = path2UpdateCallback.remove(event.path());
        if (callback != null) {
            if (event.isSuccess()) {
                // The success callback gets packageName first and path second, the reverse of
                // onInstallSuccess's order.
                callback.onUpdateSuccess(event.packageName(), event.path());
            } else {
                callback.onUpdateFailed(event.path(), event.pluginHandleErrorCause(), event.errorMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUninstallPlugin(ResponseUninstallPluginEvent event) {
        // The lookup is by package name, matching how uninstall stored the callback.
        Zion.OnUninstallCallback callback = packageName2UninstallCallback.remove(event.packageName());
        if (callback != null) {
            if (event.isSuccess()) {
                callback.onUninstallSuccess(event.packageName());
            } else {
                callback.onUninstallFailed(event.packageName(), event.pluginHandleErrorCause(), event.errorMsg());
            }
        }
    }

    public boolean isPluginInstalled(String packageName) {
        return pluginRepository.isExist(packageName);
    }

    /**
     * On a miss the newly built plugin is cached before any boot. runPlugin then sees it as
     * neither booting nor running and boots it.
     */
    private LoadedPlugin getLoadedPluginFromPackageName(String packageName) throws PluginRunFailedException {
        LoadedPlugin loadedPlugin = packageName2LoadedPlugin.get(packageName);
        if (loadedPlugin != null) {
            Timber.i("PluginManager load Plugin from cache, Thread=" + Thread.currentThread().getId() +
                    " CurrentTime=" + System.currentTimeMillis()+" PackageName=" + packageName);
        } else {
            loadedPlugin = createLoadedPlugin(packageName);
            packageName2LoadedPlugin.put(packageName, loadedPlugin);
        }
        return loadedPlugin;
    }

    private LoadedPlugin createLoadedPlugin(String packageName) throws PluginRunFailedException {
        Timber.i("PluginManager Call createLoadedPlugin(), Thread=" + Thread.currentThread().getId() +
                " CurrentTime=" + System.currentTimeMillis()+" PackageName=" + packageName);
        // The installed check goes to the repository, so a plugin removed from it cannot be built
        // even if its info is still cached.
        if (!isPluginInstalled(packageName)) {
            throw new PluginRunFailedException("run plugin that not installed, packageName=" + packageName);
        }
        // Builds with the host context; a null result is turned into PluginRunFailedException, so
        // callers never receive null from here.
        LoadedPlugin loadedPlugin = PluginBuilder.newBuilder(InnerZion.getInstance().getHostContext(), packageName)
                .build();
        if (loadedPlugin == null) {
            throw new PluginRunFailedException("create LoadedPlugin failed, packageName=" + packageName);
        }
        return loadedPlugin;
    }

    /**
     * Scans the application meta-data of every installed plugin and returns the first package in
     * repository order whose value under metaDataKeyOfAlias equals alias. With the default key, a
     * plugin declaring meta-data alias = "pay" is found by findPackageNameByAlias("pay").
     */
    public String findPackageNameByAlias(String alias) {
        if (alias == null || alias.isEmpty() || metaDataKeyOfAlias.isEmpty()) {
            return null;
        }

        List<ComponentList> componentLists = getInstalledComponents();
        for (ComponentList componentList : componentLists) {
            ApplicationInfo applicationInfo = componentList.getApplicationInfo();
            // metaData is null for plugins that declare no meta-data, so it is checked before any
            // key lookup.
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null && metaData.containsKey(metaDataKeyOfAlias)) {
                if (alias.equals(metaData.getString(metaDataKeyOfAlias))) {
                    return applicationInfo.packageName;
                }
            }
        }
        return null;
    }

    /**
     * Returns the activity mapped to the MAIN action in the plugin's action map, or null when the
     * plugin or that action is unknown. The map holds one activity name per action.
     */
    public ComponentName findMainActivity(String packageName) {
        ComponentList componentList = getComponentList(packageName);
        if (componentList != null) {
            Map<String, String> action2ActivityName = componentList.getAction2ActivityName();
            if (action2ActivityName != null && action2ActivityName.containsKey(MAIN_ACTION)) {
                return new ComponentName(packageName, action2ActivityName.get(MAIN_ACTION));
            }
        }
        return null;
    }

    /**
     * The URI type picks which meta-data key holds the shared resource table, for example the
     * activity type reads URI_METADATA_KEY_ACTIVITIES. Then uri is looked up in the map parsed
     * from that value; an unknown type or a missing entry gives null.
     */
    public String findSharedResourceName(String type, String packageName, String uri) {
        String key;
        switch (type) {
            case URIConstants.URI_TYPE_ACTIVITY:
                key = URIConstants.URI_METADATA_KEY_ACTIVITIES;
                break;
            case URIConstants.URI_TYPE_FRAGMENT:
                key = URIConstants.URI_METADATA_KEY_FRAGMENTS;
                break;
            case URIConstants.URI_TYPE_VIEW:
                key = URIConstants.URI_METADATA_KEY_VIEWS;
                break;
            case URIConstants.URI_TYPE_METHOD:
                key = URIConstants.URI_METADATA_KEY_METHODS;
                break;
            default:
                Timber.d("URI type is not found, type: %s", type);
                return null;
        }
        Map<String, String> resourceMap = getResourceMap(packageName, key);
        return resourceMap == null? null: resourceMap.get(uri);
    }

    /**
     * Requires the plugin's application info and its metaData to be present, since both are
     * dereferenced without a check.
     */
    private Map<String, String> getResourceMap(String packageName, String key) {
        ApplicationInfo applicationInfo = getApplicationInfo(packageName);
        String value = applicationInfo.metaData.getString(key);
        if(value == null){
            Timber.d("MetaData %s value is empty, packagename is %s", key, packageName);
            return null;
        }
        // The meta-data string is parsed again on every call; the resulting map is not cached.
        return URIUtils.parseSharedResources(value);
    }

}
