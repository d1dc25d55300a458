package com.meldenix.gold.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.meldenix.gold.AppDriver;
import com.meldenix.gold.SessionTimeoutWatcher;
import com.meldenix.gold.ui.launch.LaunchActivity;
import com.thoughtworks.zion.host.HookClassLoader;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.proxy.PluginAPIRequest;
import java.time.Duration;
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
        Object loadedApk = ReflectionHelpers.getField(RuntimeEnvironment.getApplication().getBaseContext(), "mPackageInfo");
        assertTrue(ReflectionHelpers.getField(loadedApk, "mClassLoader") instanceof HookClassLoader);
    }

    @Test
    public void processStartedEventCrossesTheEventBusWithItsProcessName() {
        AppDriver.idle(Duration.ZERO);
        assertTrue(ShadowLog.getLogsForTag("CmbLog").stream()
                .anyMatch(log -> log.msg.equals("receive process start event: com.meldenix.gold")));
    }

    @Test
    public void hostAnswersItsVersionThroughTheApiDelegateItRegistersAtLaunch() throws Exception {
        AppDriver.launchToMain(launcher());
        Bundle request = new Bundle();
        request.putString("cmd", "cmd_host_version_name");
        assertEquals("2.5.1", PluginAPIRequest.request("com.meldenix.gold", request).getString("key_app_version"));
    }

    @Test
    public void activityCallbacksTheHostRegistersAreKeptForEachPluginApplication() {
        AppDriver.idle(Duration.ZERO);
        assertTrue(InnerZion.getInstance().getActivityLifecycleCallbacks().stream()
                .anyMatch(callback -> callback instanceof SessionTimeoutWatcher));
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
    }
}
