/*
 * Runs XposedCheckHelper.check twice in one process, before and after a package with the
 * installer's name is added to the shadow package manager. After each run it asks ShadowProcess
 * whether the current pid was killed.
 */
package com.meldenix.gold.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class XposedCheckHelperTest {

    @Test
    public void killsTheProcessOnlyWhenTheXposedInstallerIsPresent() {
        Context context = RuntimeEnvironment.getApplication();
        XposedCheckHelper.check(context);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        PackageInfo installer = new PackageInfo();
        installer.packageName = "de.robv.android.xposed.installer";
        // The package is installed only after the first check, because the first assertion needs
        // the installer to be absent.
        shadowOf(context.getPackageManager()).installPackage(installer);
        XposedCheckHelper.check(context);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
