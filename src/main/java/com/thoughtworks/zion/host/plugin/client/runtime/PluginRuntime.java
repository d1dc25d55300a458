/*
 * Boots one loaded plugin in two stages and records the outcome in the plugin's status. First a
 * static entry method on the plugin's entry class is called through the plugin class loader with
 * the host context. Then, on the main thread, the plugin Application is attached to the plugin
 * context, Zion.initPlugin is called and onCreate runs, while the calling thread waits. The
 * remaining helpers pass low-memory, trim-memory and configuration callbacks on to the plugin
 * Application.
 */
package com.thoughtworks.zion.host.plugin.client.runtime;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.thoughtworks.zion.Zion;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.ZionHostConfig;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.utils.basic.MainThreadExecutor;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

import timber.log.Timber;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PluginRuntime {

    private LoadedPlugin plugin;

    /**
     * 建立插件运行时
     */
    public static PluginRuntime newInstance(LoadedPlugin plugin) {
        return new PluginRuntime(plugin);
    }

    private PluginRuntime(LoadedPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * 启动插件
     */
    public boolean bootPlugin() {
        // BOOTING is set before any work so a boot in progress is visible; it stays BOOTING if
        // either stage fails.
        plugin.setStatus(LoadedPlugin.STATUS.BOOTING);

        // The && short-circuits, so the Application stage is skipped when the entry call fails.
        boolean success = bootPluginEntry() && bootApplication();

        if (success) {
            plugin.setStatus(LoadedPlugin.STATUS.RUNNING);
        }
        return success;
    }

    /**
     * 调用插件的Entry类的create方法
     */
    private boolean bootPluginEntry() {
        Timber.i("Call bootPluginEntry(), Thread=" + Thread.currentThread().getId() + " CurrentTime=" + System.currentTimeMillis() + " PackageName=" + plugin.getPackageName());
        try {
            // The null target makes this a static call; the arguments are the host context and the
            // class loader of this runtime class, matching the Context and ClassLoader parameter
            // types.
            ReflectUtils.invokeMethod(plugin.getClassLoader(), ZionHostConfig.PLUGIN_LIBRARY_CLASS_ENTRY, ZionHostConfig.PLUGIN_LIBRARY_ENTRY_METHOD_NAME, null, new Class<?>[]{Context.class, ClassLoader.class},
                    InnerZion.getInstance().getHostContext(), getClass().getClassLoader());
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }

        return true;
    }

    /**
     * 启动PluginApplication
     */
    private boolean bootApplication() {
        // The latch lets this thread wait for the main-thread task, and the one-element array
        // carries the failure flag out of the anonymous Runnable, which can only capture
        // effectively final locals.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        final boolean[] failed = new boolean[1];
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // attach runs first so the Application has its base context before initPlugin
                    // and onCreate run, as in the normal Application lifecycle.
                    callAttachBaseContext(plugin.getContext());

                    Zion.initPlugin(plugin.getContext());

                    callOnCreate();
                } catch (Exception e) {
                    Timber.e(e);
                    failed[0] = true;
                }

                // Counted down after both success and failure, so the waiting thread is released
                // either way.
                countDownLatch.countDown();
            }
        });

        try {
            // Waits at most two seconds for the main-thread task.
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Timber.e(e);
            // An interrupt while waiting counts as a failed boot.
            return false;
        }

        return !failed[0];
    }

    /**
     * 通过反射调用Application的attach方法
     */
    private void callAttachBaseContext(Context pluginContext) {
        Timber.i("Call attach(), classLoader=%s", plugin.getClassLoader());
        try {
            // Calls Application.attach(Context) by reflection; any Throwable here is only logged,
            // so it does not set the failure flag in bootApplication.
            ReflectUtils.invokeMethod(plugin.getApplication(), "attach", new Class<?>[]{Context.class}, pluginContext);
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

    private void callOnCreate() {
        Timber.i("Call onCreate(), classLoader=%s", plugin.getClassLoader());

        Application pluginApplication = plugin.getApplication();
        pluginApplication.onCreate();
    }

    private void callOnLowMemory() {
        Timber.i("Call onLowMemory(), classLoader=%s", plugin.getClassLoader());

        Application pluginApplication = plugin.getApplication();
        pluginApplication.onLowMemory();
    }

    private void callOnTrimMemory(int level) {
        Timber.i("Call onTrimMemory(), classLoader=%s; level=%d", plugin.getClassLoader(), level);

        Application pluginApplication = plugin.getApplication();
        pluginApplication.onTrimMemory(level);
    }

    private void callOnConfigurationChanged(Configuration newConfig) {
        Timber.i("Call onConfigurationChanged(), classLoader=%s; newConfig=%s", plugin.getClassLoader(), newConfig);

        Application pluginApplication = plugin.getApplication();
        pluginApplication.onConfigurationChanged(newConfig);
    }
}
