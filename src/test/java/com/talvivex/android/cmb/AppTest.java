package com.talvivex.android.cmb;

import static org.junit.Assert.assertNotNull;

import com.meldenix.gold.AppDriver;
import com.talvivex.android.webcontainer.activity.WebViewFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class AppTest {

    @Test
    public void webContainerIsBootstrappedAndItsManagerPreloadedAtStart() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (new WebViewFragment().getWebViewManager() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            AppDriver.idle(Duration.ofMillis(10));
        }
        assertNotNull(new WebViewFragment().getWebViewManager());
    }
}
