/*
 * Carries out the install, uninstall and update steps for one plugin against the plugin repository
 * and the APK files on disk. Install opens the APK from an absolute file path or from the app's
 * assets and copies it in through ApkUtils. It then pre-optimizes the dex and records the plugin's
 * info and component list, rolling back if recording fails. Update is an uninstall followed by an
 * install, and PluginManageServer holds its lock around these calls.
 */
package com.thoughtworks.zion.host.plugin.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;

import com.thoughtworks.zion.host.plugin.server.model.ComponentList;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.repo.PluginRepository;
import com.thoughtworks.zion.host.utils.ApkUtils;
import com.thoughtworks.zion.host.utils.DexUtils;

import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginManageHelper {
    private Context context;
    private PluginRepository pluginRepository;

    PluginManageHelper(Context context, PluginRepository pluginRepository) {
        this.context = context;
        this.pluginRepository = pluginRepository;

    }

    public boolean installPlugin(PluginInfo pluginInfo) {

        boolean bResult = false;
        // Returns false without touching the repository when the APK cannot be opened.
        InputStream is = getStreamByPath(pluginInfo.getPath());

        if (is == null) {
            Timber.e("install stream is null, plugin path: %s", pluginInfo.getPath());
            return bResult;
        }

        if (pluginRepository.isExist(pluginInfo.getPackageName())) {
            //version compare
            PluginInfo oldPluginInfo = pluginRepository.get(pluginInfo.getPackageName());
            // An equal or lower version is treated as already installed and reported as success
            // without changes; for example, installed 3 and incoming 3 returns true, while
            // incoming 4 first removes version 3.
            if (pluginInfo.getVersionCode() <= oldPluginInfo.getVersionCode()) {
                Timber.w("plugin %s (version %s) already installed", pluginInfo.getPackageName(), pluginInfo.getVersionCode());
                return true;
            }
            uninstallPlugin(oldPluginInfo.getPackageName());
        }


        if (!ApkUtils.installApkFile(context, is, pluginInfo)) {
            Timber.e("call installApkFile method failed");
            return bResult;
        }

        //preoptimize apk
        DexUtils.optimizePlugin(context, pluginInfo);

        //insert plugin info
        bResult = insertPluginInfo(context, pluginInfo);

        //insert fail then remove plugin
        if (!bResult) {
            // Rolls back through uninstallPlugin, which removes the APK file and deletes the
            // repository entry.
            uninstallPlugin(pluginInfo.getPackageName());
        }


        return bResult;
    }

    public boolean uninstallPlugin(String packageName) {
        PluginInfo pluginInfo = pluginRepository.get(packageName);
        // The repository entry is read before the delete so ApkUtils still has the plugin's info
        // for locating its files.
        ApkUtils.uninstallApkFile(context, pluginInfo);
        // The result reflects only the repository delete.
        return pluginRepository.delete(packageName);
    }

    public boolean updatePlugin(PluginInfo pluginInfo) {
        // Uninstall runs first, so the version check in installPlugin does not find the old entry;
        // if the delete returns false the install is skipped. On any failure the package is
        // uninstalled again, so a failed update does not keep the old version.
        boolean bResult = uninstallPlugin(pluginInfo.getPackageName()) && installPlugin(pluginInfo);
        if (!bResult) {
            uninstallPlugin(pluginInfo.getPackageName());
        }
        return bResult;
    }


    private boolean insertPluginInfo(Context context, PluginInfo bundleInfo) {
        PackageInfo packageInfo = DexUtils.getPackageInfo(context, bundleInfo.getPath(), false);
        ComponentList componentList = DexUtils.getOrCreateComponentList(context, bundleInfo, packageInfo);
        // Both the info row and the component list must be written; the component update is
        // skipped when the insert fails.
        return pluginRepository.insert(bundleInfo) && pluginRepository.updateComponents(bundleInfo.getPackageName(), componentList);
    }

    @Nullable
    private InputStream getStreamByPath(String pluginPath) {
        InputStream localInput = null;
        try {
            // An absolute path such as /sdcard/a.apk is opened as a file, while a relative one
            // such as plugins/a.apk is opened from the app's assets.
            if (isStoragePath(pluginPath)) {
                localInput = new FileInputStream(new File(pluginPath));
            } else {
                localInput = context.getAssets().open(pluginPath);
            }
        } catch (IOException e) {
            // On IOException null is returned, which installPlugin reports as a failed install.
            Timber.e(e);
        }
        return localInput;
    }

    private boolean isStoragePath(String path) {
        return new File(path).isAbsolute();
    }
}
