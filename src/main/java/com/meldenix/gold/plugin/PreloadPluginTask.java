/*
 * Asks the default plugin manager to install one plugin and lets a caller block until the outcome
 * arrives as an EventBus event. The object subscribes on construction; launch starts the install,
 * preload waits up to 30 seconds on a single-use latch, and release unsubscribes. Outcome events
 * are handled on a background thread, and any event settles the task whatever its name. This
 * happens only when this task's package is the one hard-coded name; for any other package, preload
 * runs to its limit and returns false.
 */
package com.meldenix.gold.plugin;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.LogUtil;
import com.thoughtworks.zion.host.Zion;
import com.thoughtworks.zion.host.ipc.eventbus.events.PluginInstallFailedEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.PluginInstalledEvent;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PreloadPluginTask {
    private static final String TAG = "PreloadPluginTask";
    private final PluginInfo pluginInfo;
    private final CountDownLatch waitLatch = new CountDownLatch(1);

    private boolean installedSuccess = false;
    private long mStart;


    PreloadPluginTask(PluginInfo pluginInfo) {
        // Subscribing before launch can be called means no outcome event is missed; release must
        // follow, or the bus keeps a reference to this object.
        EventBus.getDefault().register(this);
        this.pluginInfo = pluginInfo;
    }

    public void launch() {
        // Call launch before preload; an event that arrives before preload starts waiting still
        // counts the latch down.
        Zion.getDefault().getPluginManager().install(pluginInfo);
    }

    public boolean preload() {
        boolean successful;
        try {
            mStart = System.currentTimeMillis();
            LogUtil.infoDetail(TAG, pluginInfo.getPackageName() + " request preload ");
            // The timed await's result is ignored; after a timeout installedSuccess still holds
            // false unless an event set it.
            waitLatch.await(30L, TimeUnit.SECONDS);
            successful = installedSuccess;
        } catch (InterruptedException interrupted) {
            LogUtil.debug("PreloadPluginTask" + " [preloadPlugins] : interrupted . " + pluginInfo.getPackageName());
            Exception e = new Exception("PreloadPluginTask reload interrupted failed!." + pluginInfo.getPackageName());
            CMBGoldApplication.get().getComponent().getCrashReporter().logException(e);
            successful = false;
        }
        return successful;
    }

    public void release() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            // An exception while unsubscribing goes to the crash reporter instead of propagating
            // to the caller.
            CMBGoldApplication.get().getComponent().getCrashReporter().logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPluginInstalled(PluginInstalledEvent event) {
        onEvent(event.name(), true);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPluginInstallFailed(PluginInstallFailedEvent event) {
        onEvent(event.name(), false);
    }

    private void onEvent(String name, boolean isSuccess) {
        if (pluginInfo.getPackageName().equals("com.talvivex.android.cmb")) {
            long currentTime = System.currentTimeMillis();
            LogUtil.infoDetail(TAG, "com.talvivex.android.cmb onEvent: " + (currentTime - mStart) + ", isSuccess:" + isSuccess);
            installedSuccess = isSuccess;
            if (isSuccess) {
                // The plugin is started before countDown, so preload returns only after the start
                // has succeeded or its failure has been logged.
                runPlugin("com.talvivex.android.cmb");
            }
            waitLatch.countDown();
            currentTime = System.currentTimeMillis();
            LogUtil.infoDetail(TAG, pluginInfo.getPackageName() + " onEvent: " + (currentTime - mStart));
        }
    }

    private void runPlugin(String pluginName) {
        try {
            Zion.getDefault().getPluginManager().runPlugin(pluginName);
            PluginInfo runningPluginInfo = Zion.getDefault().getPluginManager().getPluginInfo(pluginName);
            LogUtil.info("PreloadPluginTask run plugin success, { plugin: "
                    + pluginName + ", version: " + runningPluginInfo.getVersionCode() +
                    ", versionName: " + runningPluginInfo.getVersionName() + " }");
        } catch (Exception e) {
            LogUtil.error("CMBPluginManager run plugin failed!" + pluginName);
        }
    }
}
