/*
 * Checks how the app joins the plug-in framework from its start. Covered are the class-loader
 * swap, process events on the cross-process event bus, the host's API delegate, subscriptions,
 * kept lifecycle callbacks, the bundled plug-in's preload, uninstall and failed installs, reset
 * answers, stub activities and process records. Tests that only need start-up work idle the main
 * looper once. Those that depend on what happens at launch go through LaunchActivity to the main
 * screen.
 */
package com.meldenix.gold.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import android.content.Intent;
import android.os.Bundle;

import com.meldenix.gold.AppDriver;
import com.meldenix.gold.SessionTimeoutWatcher;
import com.meldenix.gold.ui.launch.LaunchActivity;
import com.thoughtworks.zion.host.HookClassLoader;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.Zion;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ResponsePluginResetEvent;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.plugin.client.PluginManager;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.proxy.PluginAPIRequest;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import stub.backend.BackendRunner;

/** Zion, the plug-in framework, as the app joins it from its start. */
@RunWith(BackendRunner.class)
public class ZionTest {

    @Test
    public void hostClassLoaderIsReplacedByTheHookClassLoader() {
        // Reads the application's LoadedApk and then its class loader by reflection, since no
        // public API exposes the loader the framework replaces.
        Object loadedApk = ReflectionHelpers.getField(RuntimeEnvironment.getApplication().getBaseContext(), "mPackageInfo");
        assertTrue(ReflectionHelpers.getField(loadedApk, "mClassLoader") instanceof HookClassLoader);
    }

    @Test
    public void processStartedEventCrossesTheEventBusWithItsProcessName() {
        // Idling lets the process-start event travel the bus and be logged under the CmbLog tag
        // with the main process name.
        AppDriver.idle(Duration.ZERO);
        assertTrue(ShadowLog.getLogsForTag("CmbLog").stream()
                .anyMatch(log -> log.msg.equals("receive process start event: com.meldenix.gold")));
    }

    @Test
    public void hostAnswersItsVersionThroughTheApiDelegateItRegistersAtLaunch() throws Exception {
        AppDriver.launchToMain(launcher());
        Bundle request = new Bundle();
        request.putString("cmd", "cmd_host_version_name");
        // Both request entry points must reach the delegate registered at launch and return the
        // same version name, 2.5.1.
        assertEquals("2.5.1", PluginAPIRequest.request("com.meldenix.gold", request).getString("key_app_version"));
        assertEquals("2.5.1", Zion.request("com.meldenix.gold", request).getString("key_app_version"));
    }

    @Test
    public void unsubscribeAllDropsThisProcessSubscribers() throws Exception {
        AppDriver.idle(Duration.ZERO);
        // The subscription is made only after the idle lets the framework finish starting.
        // unsubscribeAll must then leave no subscriber for that URL.
        com.thoughtworks.zion.Zion.subscribe(RuntimeEnvironment.getApplication(), "gold/price", (url, data) -> { });
        com.thoughtworks.zion.Zion.unsubscribeAll();
        assertFalse(com.thoughtworks.zion.ipc.IPCUtils.isExistSubscribeWithUrl("gold/price"));
    }

    @Test
    public void activityCallbacksTheHostRegistersAreKeptForEachPluginApplication() {
        AppDriver.idle(Duration.ZERO);
        // SessionTimeoutWatcher is one of the host's own callbacks, so finding it in the kept list
        // shows that host registrations are collected for plug-in applications.
        assertTrue(InnerZion.getInstance().getActivityLifecycleCallbacks().stream()
                .anyMatch(callback -> callback instanceof SessionTimeoutWatcher));
    }

    @Test
    public void bundledPluginIsPreloadedIntoThePluginDatabaseAtLaunch() {
        AppDriver.launchToMain(launcher());
        // The bundled plug-in must be in the database at version 1.0.0, and its file must exist at
        // the stored path.
        PluginInfo cmb = Zion.getDefault().getPluginManager().getPluginInfo(CMB);
        assertEquals("1.0.0", cmb.getVersionName());
        assertTrue(new File(cmb.getPath()).exists());
    }

    @Test
    public void pluginIsUninstalledAndRequestsItCannotServeAreRefusedWithTheirCodes() throws Exception {
        AppDriver.launchToMain(launcher());
        String path = Zion.getDefault().getPluginManager().getPluginInfo(CMB).getPath();
        // Uninstalls through the public manager and checks through the inner one. The idle lets
        // the removal, including deleting the file kept in path, finish first.
        Zion.getDefault().getPluginManager().uninstall(CMB);
        AppDriver.idle(Duration.ZERO);
        PluginManager manager = InnerZion.getInstance().getPluginManager();
        assertFalse(manager.isPluginInstalled(CMB));
        assertFalse(new File(path).exists());

        List<Integer> codes = new ArrayList<>();
        // Both calls must fail: the plug-in is already gone, and the file below only has an apk
        // name. Each callback records 0 on success or its failure code.
        manager.uninstall(CMB, new com.thoughtworks.zion.Zion.OnUninstallCallback() {
            @Override public void onUninstallSuccess(String pkg) { codes.add(0); }
            @Override public void onUninstallFailed(String pkg, int code, String msg) { codes.add(code); }
        });
        File notAPlugin = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.apk");
        Files.write(notAPlugin.toPath(), "not a plug-in".getBytes());
        manager.install(notAPlugin.getPath(), new com.thoughtworks.zion.Zion.OnInstallCallback() {
            @Override public void onInstallSuccess(String p, String pkg) { codes.add(0); }
            @Override public void onInstallFailed(String p, int code, String msg) { codes.add(code); }
        });
        AppDriver.idle(Duration.ZERO);
        // The list must hold exactly the failure codes 6 then 5 and no 0, so neither the uninstall
        // nor the install succeeded.
        assertEquals(Arrays.asList(6, 5), codes);
    }

    /** A reset request rebuilds each installed plug-in and answers for it. */
    @Test
    public void resetRequestIsAnsweredForEachInstalledPlugin() {
        AppDriver.launchToMain(launcher());
        Resets resets = new Resets();
        EventBusWrapper.getInstance().register(resets);
        // The request is posted to every process, and the wait ends once a successful answer names
        // the bundled plug-in.
        EventBusWrapper.getInstance().postToAllProcess(EventUtil.requestPluginResetEvent("reset"));
        AppDriver.until(() -> resets.done.contains(CMB));
    }

    /** Hears the answers to a reset, as the plug-in framework's receivers do. */
    public static class Resets {
        /**
         * A copy-on-write list lets the waiting loop read it while answers add to it, whatever
         * thread delivers them.
         */
        final List<String> done = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Subscribe
        public void onPluginReset(ResponsePluginResetEvent event) {
            // Failed answers are skipped, so the wait only ends on a successful reset.
            if (event.isSuccess()) {
                done.add(event.packageName());
            }
        }
    }

    @Test
    public void pluginActivityStartsThroughAStubThatResolvesBackToIt() throws Exception {
        Activity main = AppDriver.launchToMain(launcher());
        // Starting a plug-in activity must launch a host stub instead. The activity server then
        // maps that stub's class name back to the plug-in's activity.
        Zion.startActivity(main, new Intent().setComponent(new ComponentName(CMB, CMB + ".HomeActivity")));
        AppDriver.idle(Duration.ZERO);
        String stub = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
        // The stub's name is passed as the failure message so a mismatch shows what was started.
        assertTrue(stub, stub.startsWith("com.thoughtworks.zion.host.loader.a.ActivityN1NR"));
        assertEquals(CMB + ".HomeActivity", InnerZion.getInstance().getActivityServer().findTargetActivity(stub).getTargetClassName());
    }

    @Test
    public void mainProcessIsRecordedAtStartAndFoundByNameAndAPluginProcessNeverStartedIsNot() {
        AppDriver.idle(Duration.ZERO);
        // The main process is recorded at start. No test starts the :p0 process, so it must not be
        // found.
        assertTrue(InnerZion.getInstance().isProcessAvailable("com.meldenix.gold"));
        assertFalse(InnerZion.getInstance().isProcessAvailable("com.meldenix.gold:p0"));
    }

    /**
     * Package name of the plug-in the app bundles. It is the key for the plug-in manager calls and
     * the prefix of its activity class names.
     */
    private static final String CMB = "com.talvivex.android.cmb";

    /**
     * The intent a home screen sends, aimed at LaunchActivity, so launchToMain runs the app's real
     * start.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
    }
}
