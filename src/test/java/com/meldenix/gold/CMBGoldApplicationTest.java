/*
 * Checks two things the application sets up as it boots under the backend runner: the plug-in
 * framework's guard process is running, and the component's crash reporter logs exceptions under
 * the CrashReport tag.
 */
package com.meldenix.gold;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.thoughtworks.zion.host.Zion;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class CMBGoldApplicationTest {

    @Test
    public void zionBootsItsProcessThroughThePersistService() {
        AppDriver.idle(Duration.ZERO);
        assertTrue(Zion.isGuardProcessAlive());
    }

    @Test
    public void crashReportingIsStartedSoCaughtExceptionsAreReported() {
        Throwable caught = new IllegalStateException("caught");
        // assertSame compares identity, so the first CrashReport entry must carry this exact
        // throwable, not a wrapper or copy.
        CMBGoldApplication.get().getComponent().getCrashReporter().logException(caught);
        assertSame(caught, ShadowLog.getLogsForTag("CrashReport").get(0).throwable);
    }
}
