/*
 * Serves plugin install, update, uninstall and reset requests that arrive as EventBus events, and
 * answers each with a response event posted to all processes. The install, update and uninstall
 * handlers run under one static lock, so only one of them changes plugins at a time. They hand the
 * file and repository work to PluginManageHelper over a RoomPluginRepository. Requests carrying a
 * file path are parsed as APKs and checked against what is installed, while asset requests build
 * their PluginInfo straight from the event. Reset work runs on a background thread and rebuilds
 * component lists and optimized dex files.
 */
package com.thoughtworks.zion.host.plugin.server;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.PluginHandleErrorCause;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestInstallFromAssetsEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestInstallPluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestPluginResetEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestUninstallEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestUpdateFromAssetsEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.RequestUpdatePluginEvent;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.plugin.server.model.ComponentList;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.repo.PluginRepository;
import com.thoughtworks.zion.host.repo.RoomPluginRepository;
import com.thoughtworks.zion.host.utils.ApkUtils;
import com.thoughtworks.zion.host.utils.DexUtils;
import com.thoughtworks.zion.host.utils.PluginInfoBuilder;
import com.thoughtworks.zion.host.utils.basic.FileUtils;
import com.thoughtworks.zion.host.utils.threadpool.ZionExecutors;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;

public class PluginManageServer {
    /**
     * Static, so the handlers of every PluginManageServer instance in the process share it.
     */
    private static final Object LOCKER = new Object();
    private Context context;
    private PluginRepository pluginRepository;
    private PluginManageHelper pluginManageHelper;

    /**
     * Construction starts a background check that resets any plugin whose stored component list is
     * invalid, and it does not wait for that check to finish.
     */
    public PluginManageServer(Context context) {
        this.context = context;
        this.pluginRepository = new RoomPluginRepository(context);
        // The helper shares this repository, so both work on the same plugin records.
        this.pluginManageHelper = new PluginManageHelper(context, pluginRepository);

        //check component_list validate,if not reset plugin
        resetPluginIfComponentListNotValid();
    }


    /**
     * Handles an install request for an APK file path and posts one response per request.
     * Unparsable files get ApkParseFailed with an empty package name, packages the plugin manager
     * already has get Installed, and all others get NONE or Unknown from the helper's result.
     */
    @Subscribe
    public void onRequestInstallPlugin(final RequestInstallPluginEvent event) {
        String pluginPath = event.path();
        synchronized (LOCKER) {
            // The package name and version used below come from parsing the APK itself, not from
            // the event.
            PackageInfo packageInfo = DexUtils.getPackageInfo(context, pluginPath, true);

            //path error maybe plugin apk is not plugin
            if (packageInfo == null) {
                Timber.e("packageInfo is null, path: %s", pluginPath);
                EventBusWrapper.getInstance().postToAllProcess(EventUtil.responseInstallPluginEvent("", pluginPath,  false, PluginHandleErrorCause.ApkParseFailed, "packageInfo is null"));
                return;
            }

            //repeat install
            if (InnerZion.getInstance().getPluginManager().isPluginInstalled(packageInfo.packageName)) {
                // Reinstalling an existing package is refused here; replacing one goes through the
                // update request instead.
                EventBusWrapper.getInstance().postToAllProcess(EventUtil.responseInstallPluginEvent("", pluginPath, false, PluginHandleErrorCause.Installed, "packageInfo is already installed"));
                return;
            }


            // The PluginInfo is built from the parsed package and the given path, which
            // installPlugin opens again as a file or asset.
            PluginInfo pluginInfo = PluginInfoBuilder.build(packageInfo, pluginPath);
            boolean bResult = pluginManageHelper.installPlugin(pluginInfo);


            String errorMsg = "";
            int errorCode = PluginHandleErrorCause.NONE;
            if (!bResult) {
                errorCode = PluginHandleErrorCause.Unknown;
                errorMsg = "install plugin fail.";
            }
            EventBusWrapper.getInstance().postToAllProcess(
                    EventUtil.responseInstallPluginEvent(pluginInfo.getPackageName(), pluginPath, bResult, errorCode, errorMsg));
        }
    }

    /**
     * Handles an update request for an APK file path; the package must be in the repository and
     * the new version must be strictly higher. For example, with 5 installed, incoming 4 gives
     * VersionLower, incoming 5 gives VersionSame, and incoming 6 goes on to the helper's
     * uninstall-then-install.
     */
    @Subscribe
    public void onRequestUpdatePlugin(final RequestUpdatePluginEvent event) {
        String pluginPath = event.path();
        synchronized (LOCKER) {
            PackageInfo packageInfo = DexUtils.getPackageInfo(context, pluginPath, true);
            //path error maybe plugin apk is not plugin
            if (packageInfo == null) {
                Timber.e("packageInfo is null, path: %s", pluginPath);
                EventBusWrapper.getInstance().postToAllProcess(EventUtil.responseUpdatePluginEvent("", pluginPath, false, PluginHandleErrorCause.ApkParseFailed, "packageInfo is null"));
                return;
            }

            // Only the repository is checked here, so NotInstalled carries the parsed package
            // name, whereas a parse failure sends an empty one.
            if (!pluginRepository.isExist(packageInfo.packageName)) {
                EventBusWrapper.getInstance().postToAllProcess(
                        EventUtil.responseUpdatePluginEvent(packageInfo.packageName, pluginPath, false, PluginHandleErrorCause.NotInstalled, "plugin is not installed."));
                return;
            }

            int oldPluginVersionCode = pluginRepository.get(packageInfo.packageName).getVersionCode();
            int newPluginVersionCode = packageInfo.versionCode;

            //Plugin old version compare
            if (newPluginVersionCode < oldPluginVersionCode) {
                EventBusWrapper.getInstance().postToAllProcess(
                        EventUtil.responseUpdatePluginEvent(packageInfo.packageName, pluginPath, false, PluginHandleErrorCause.VersionLower, "plugin version is lower."));
                return;
            } else if (newPluginVersionCode == oldPluginVersionCode) {
                EventBusWrapper.getInstance().postToAllProcess(
                        EventUtil.responseUpdatePluginEvent(packageInfo.packageName, pluginPath, false, PluginHandleErrorCause.VersionSame, "plugin version is same."));
                return;
            }

            // update
            PluginInfo pluginInfo = PluginInfoBuilder.build(packageInfo, pluginPath);
            // On failure the helper uninstalls the package again, so an Unknown response here
            // means the old version was not kept.
            boolean bResult = pluginManageHelper.updatePlugin(pluginInfo);
            String errorMsg = "";
            int errorCode = PluginHandleErrorCause.NONE;
            if (!bResult) {
                errorCode = PluginHandleErrorCause.Unknown;
                errorMsg = "update plugin fail.";
            }
            EventBusWrapper.getInstance().postToAllProcess(
                    EventUtil.responseUpdatePluginEvent(pluginInfo.getPackageName(), pluginPath, bResult, errorCode, errorMsg));
        }
    }

    /**
     * Handles an uninstall by package name; Unknown is reported whenever the helper's repository
     * delete returns false.
     */
    @Subscribe
    public void onRequestUninstallPlugin(final RequestUninstallEvent event) {
        String packageName = event.packageName();
        synchronized (LOCKER) {
            boolean bResult = pluginManageHelper.uninstallPlugin(packageName);
            String errorMsg = "";
            int errorCode = PluginHandleErrorCause.NONE;
            if (!bResult) {
                errorCode = PluginHandleErrorCause.Unknown;
                errorMsg = "uninstallPlugin fail, maybe operate db error!";
            }
            EventBusWrapper.getInstance().postToAllProcess(
                    EventUtil.responseUninstallPluginEvent(packageName, bResult, errorCode, errorMsg));
        }
    }

    @Subscribe
    public void onRequestInstallFromAssets(final RequestInstallFromAssetsEvent event) {
        // Builds the PluginInfo directly from the event's package name, version and path without
        // parsing the APK, and the helper opens a relative path from the assets. Because
        // installPlugin returns true when an equal or higher version is already installed, such a
        // request is answered as a success without changes.
        final PluginInfo pluginInfo = new PluginInfo(event.packageName(), "", event.versionName(), event.versionCode(),
                event.path(), 10, null);
        synchronized (LOCKER) {
            boolean bResult = pluginManageHelper.installPlugin(pluginInfo);
            String errorMsg = "";
            int errorCode = PluginHandleErrorCause.NONE;
            if (!bResult) {
                errorCode = PluginHandleErrorCause.Unknown;
                errorMsg = "install plugin fail!";
            }
            EventBusWrapper.getInstance().postToAllProcess(
                    EventUtil.responseInstallPluginEvent(pluginInfo.getPackageName(), event.path(), bResult, errorCode, errorMsg));
        }
    }

    @Subscribe
    public void onRequestUpdateFromAssets(final RequestUpdateFromAssetsEvent event) {
        // No version comparison happens here: the helper uninstalls first and then installs, so an
        // equal or lower asset version still replaces the installed one.
        final PluginInfo pluginInfo = new PluginInfo(event.packageName(), "", event.versionName(), event.versionCode(),
                event.path(), 10, null);
        synchronized (LOCKER) {
            boolean bResult = pluginManageHelper.updatePlugin(pluginInfo);
            String errorMsg = "";
            int errorCode = PluginHandleErrorCause.NONE;
            if (!bResult) {
                errorCode = PluginHandleErrorCause.Unknown;
                errorMsg = "install plugin fail for assets!";
            }
            EventBusWrapper.getInstance().postToAllProcess(
                    EventUtil.responseUpdatePluginEvent(pluginInfo.getPackageName(), event.path(), bResult, errorCode, errorMsg));
        }
    }

    /**
     * Resets every plugin on a background thread, outside LOCKER. It first deletes the whole
     * plugin_odex directory. Then, for each plugin in the repository, it rebuilds the component
     * list, optimizes the dex again and posts one response.
     */
    @Subscribe
    public void onResetAllInstalledPlugins(final RequestPluginResetEvent event) {
        Runnable resetAllPluginsRunnable = new Runnable() {
            @Override
            public void run() {
                deleteAllDexFile();
                // Responses are posted per plugin, so an empty repository produces no response at
                // all.
                for (PluginInfo pluginInfo : pluginRepository.getAllBundleInfoList()) {
                    boolean reset = resetPlugin(pluginInfo);
                    String errorMsg = "";
                    int errorCode = PluginHandleErrorCause.NONE;
                    if (!reset) {
                        errorCode = PluginHandleErrorCause.Unknown;
                        errorMsg = "reset plugin fail!";
                    }
                    EventBusWrapper.getInstance().postToAllProcess(
                            EventUtil.responsePluginResetEvent(pluginInfo.getPackageName(), reset, errorCode, errorMsg));
                }
            }
        };
        ZionExecutors.getInstance().backgroundThread().execute(resetAllPluginsRunnable);
    }

    /**
     * Reads the installed APK again, rewrites its component list and runs optimization again; the
     * result reflects only the component update.
     */
    private boolean resetPlugin(PluginInfo pluginInfo) {
        PackageInfo packageInfo = DexUtils.getPackageInfo(context, pluginInfo.getPath(), false);
        ComponentList componentList = DexUtils.getOrCreateComponentList(context, pluginInfo, packageInfo);
        boolean bResult = pluginRepository.updateComponents(pluginInfo.getPackageName(), componentList);
        DexUtils.optimizePlugin(context, pluginInfo);
        return bResult;
    }

    private void deleteAllDexFile() {
        try {
            // This is the directory PluginClassLoaderFactory passes as the optimized directory, so
            // the optimized dex of every plugin is removed together.
            File dexVerifyDirectoryFile = context.getDir("plugin_odex", Context.MODE_PRIVATE);
            FileUtils.deleteDirectory(dexVerifyDirectoryFile);
            Timber.i("Delete dex dir success.");
        } catch (IOException e) {
            // A failed delete is only logged, and the reset of each plugin still runs.
            Timber.e("Delete dex dir failed.");
        }
    }

    private void resetPluginIfComponentListNotValid() {
        Runnable resetPluginIfComponentListNotValid = new Runnable() {
            @Override
            public void run() {
                for (PluginInfo pluginInfo : pluginRepository.getAllBundleInfoList()) {
                    // Only plugins whose stored component list fails validation are reset; the
                    // others are left alone.
                    if (!pluginRepository.isComponentListDataValid(pluginInfo.getPackageName())) {
                        //remove bundle odex
                        try {
                            // The plugin's dex file is deleted before resetPlugin runs
                            // optimizePlugin again; a delete failure is logged and the reset still
                            // goes ahead.
                            File pluginBundleFile = ApkUtils.getDexFile(context, pluginInfo);
                            FileUtils.forceDelete(pluginBundleFile);
                            Timber.i("Delete dex dir success.");
                        } catch (IOException e) {
                            Timber.e("Delete dex dir failed.");
                        }
                        resetPlugin(pluginInfo);
                    }
                }
            }
        };
        ZionExecutors.getInstance().backgroundThread().execute(resetPluginIfComponentListNotValid);
    }

}
