/*
 * Builds and caches one class loader per plugin package, so every request for the same package
 * shares the same loaded classes. A caller passes a package name, and on a cache miss the plugin
 * manager supplies its PluginInfo. A new PluginDexClassLoader is then built from the installed APK
 * path, the shared plugin_odex directory and the plugin's native library directory. The cache
 * lives on the single factory instance, and no code here removes entries from it.
 */
package com.thoughtworks.zion.host.plugin.client.factory;

import android.content.Context;

import com.thoughtworks.zion.exception.PluginNotInstallException;
import com.thoughtworks.zion.host.HookClassLoader;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.plugin.client.PluginDexClassLoader;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.utils.ApkUtils;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * loader plugin with cached factory
 */

public class PluginClassLoaderFactory {
    private static PluginClassLoaderFactory factory;
    private Map<String, ClassLoader> packageName2ClassLoader = new HashMap<>();

    private PluginClassLoaderFactory() {
    }

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static PluginClassLoaderFactory instance() {
        if (factory == null) {
            factory = new PluginClassLoaderFactory();
        }
        return factory;
    }

    public ClassLoader getOrCreatePluginClassLoader(Context context, String packageName) throws PluginNotInstallException {
        // A cache hit returns without asking the plugin manager; otherwise a null PluginInfo from
        // the manager surfaces as PluginNotInstallException in the overload below.
        return packageName2ClassLoader.containsKey(packageName)
                ? packageName2ClassLoader.get(packageName)
                : getOrCreatePluginClassLoader(context, InnerZion.getInstance().getPluginManager().getPluginInfo(packageName));
    }

    private ClassLoader getOrCreatePluginClassLoader(Context context, PluginInfo pluginInfo) throws PluginNotInstallException {
        if (pluginInfo == null) {
            throw new PluginNotInstallException("pluginInfo should not empty");
        }
        String packageName = pluginInfo.getPackageName();

        ClassLoader classLoader;
        // Checked again with the key taken from PluginInfo, so a loader is created at most once
        // per package name.
        if (packageName2ClassLoader.containsKey(packageName)) {
            classLoader = packageName2ClassLoader.get(packageName);
        } else {
            classLoader = createClassLoader(context, pluginInfo);
            packageName2ClassLoader.put(packageName, classLoader);
        }
        return classLoader;
    }

    private ClassLoader createClassLoader(Context context, PluginInfo pluginInfo) throws PluginNotInstallException {
        String pluginPath = pluginInfo.getPath();

        // A plugin the manager knows but whose path is empty counts as not installed, and nothing
        // is cached for it.
        if (StringUtils.isEmpty(pluginPath)) {
            throw new PluginNotInstallException("plugin: " + pluginInfo.getPackageName() + " not install");
        }

        File optimizedDirectoryFile = context.getDir("plugin_odex", Context.MODE_PRIVATE);
        String optimizedDirectory = optimizedDirectoryFile.getPath();
        String libraryPath = ApkUtils.getNativeLibsDir(context, pluginInfo).getPath();

        // The loader that loaded HookClassLoader is passed as the parent, and the same plugin_odex
        // directory is reused for every plugin.
        return new PluginDexClassLoader(pluginInfo.getPackageName(), pluginPath, optimizedDirectory, libraryPath, HookClassLoader.class.getClassLoader());
    }

}
