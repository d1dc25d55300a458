package com.talvivex.android.cmb;

import com.meldenix.gold.AppDriver;
import com.talvivex.android.webcontainer.activity.WebViewFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class AppTest {

    @Test
    public void webContainerIsBootstrappedAndItsManagerPreloadedAtStart() {
        AppDriver.until(() -> new WebViewFragment().getWebViewManager() != null);
    }
}
