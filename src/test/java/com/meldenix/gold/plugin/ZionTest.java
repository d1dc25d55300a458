package com.meldenix.gold.plugin;

import static org.junit.Assert.assertTrue;

import com.meldenix.gold.AppDriver;
import com.thoughtworks.zion.host.HookClassLoader;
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
}
