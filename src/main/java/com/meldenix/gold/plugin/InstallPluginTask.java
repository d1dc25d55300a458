/*
 * Installs one plugin from assets and blocks the calling thread until the outcome is known. launch
 * first waits up to 3 seconds for the guard process, woken by a ProcessStartedEvent on the
 * EventBus, then unregisters and requests the install. The install callbacks record the result and
 * release a second latch, which realInstallPlugin waits on for up to 30 seconds. A timeout or an
 * interrupt returns false. Each instance is single-use, because both latches count down only once.
 */
package com.meldenix.gold.plugin;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.LogUtil;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.Zion;
import com.thoughtworks.zion.host.ipc.eventbus.events.ProcessStartedEvent;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;

import timber.log.Timber;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InstallPluginTask {
    private static final String TAG = "InstallPluginTask";
    private final PluginInfo pluginInfo;
    /**
     * Released by onProcessStarted once the guard process reports alive.
     */
    private final CountDownLatch waitGuardProcessLatch = new CountDownLatch(1);
    private final CountDownLatch waitInstallLatch = new CountDownLatch(1);

    /**
     * Written on the callback thread and read after the latch wait; countDown before await gives
     * the memory ordering needed to see the write.
     */
    private boolean installedSuccess = false;
    private long mStart;

    InstallPluginTask(PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public boolean launch() {
        // Registering before the aliveness check means a start event that arrives between the
        // check and the wait still releases the latch.
        EventBus.getDefault().register(this);
        boolean alive = Zion.isGuardProcessAlive();
        if (!alive) {
            try {
                // The result of the timed await is ignored, so after 3 seconds the install is
                // tried even if the guard process never started.
                waitGuardProcessLatch.await(3L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                LogUtil.error("PreloadPluginHelper [ getInstalledPlugins ] interrupted " + e);
                // The interrupt flag is restored, so the install is still requested but the later
                // await throws at once and false is returned.
                Thread.currentThread().interrupt();
            }
        }
        EventBus.getDefault().unregister(this);
        return realInstallPlugin();
    }

    private boolean realInstallPlugin() {
        mStart = System.currentTimeMillis();
        InnerZion.getInstance().getPluginManager().installFromAssets(
                pluginInfo.getPath(), pluginInfo.getPackageName(), pluginInfo.getVersionCode(),
                pluginInfo.getVersionName(),
                new com.thoughtworks.zion.Zion.OnInstallCallback() {

                    @Override
                    public void onInstallSuccess(String name, String version) {
                        installedSuccess = true;
                        waitInstallLatch.countDown();
                        long currentTime = System.currentTimeMillis();
                        LogUtil.infoDetail(TAG, pluginInfo.getPackageName() + " onInstallSuccess: " + (currentTime - mStart));
                    }

                    @Override
                    public void onInstallFailed(String _pluginName, int four, String _data) {
                        installedSuccess = false;
                        waitInstallLatch.countDown();
                        long currentTime = System.currentTimeMillis();
                        LogUtil.infoDetail(TAG, pluginInfo.getPackageName() + " onInstallFailed: " + (currentTime - mStart));
                    }
                }
        );
        LogUtil.infoDetail(TAG, pluginInfo.getPackageName() + " request install");
        try {
            mStart = System.currentTimeMillis();
            LogUtil.infoDetail(TAG, pluginInfo.getPackageName() + " request preload ");
            // A callback that fires before this wait is not lost, because the latch keeps its
            // count at zero.
            waitInstallLatch.await(30L, TimeUnit.SECONDS);
        } catch (InterruptedException interrupted) {
            LogUtil.debug("PreloadPluginTask" + " [preloadPlugins] : interrupted . " + pluginInfo.getPackageName());
            Exception e = new Exception("PreloadPluginTask reload interrupted failed!." + pluginInfo.getPackageName());
            CMBGoldApplication.get().getComponent().getCrashReporter().logException(e);
            Thread.currentThread().interrupt();
        }
        return installedSuccess;
    }

    @Subscribe
    public void onProcessStarted(ProcessStartedEvent event) {
        Timber.d("receive process start event: " + event.name());
        // Any process start triggers this handler, so the event is treated only as a hint and
        // aliveness is checked again.
        boolean alive = Zion.isGuardProcessAlive();
        if (alive) {
            LogUtil.info("PreloadPluginHelper [ startPreload ]");
            waitGuardProcessLatch.countDown();
        }
    }
}
