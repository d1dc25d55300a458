/*
 * Opens the H5 home the way the host's trading jump does and checks what the started HomeActivity
 * did to its page. The checks cover the jump script to the named page, the web app unpacked under
 * files/www, and the injected plus scripts with the plusready event. They also cover the hidden
 * splash and a window without FLAG_SECURE.
 */
package com.talvivex.android.cmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import com.meldenix.gold.AppDriver;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
@Config(shadows = AppDriver.PageScripts.class)
public class HomeActivityTest {

    /** The host's trading jump opens the H5 home on the page it names. */
    @Test
    public void tradingJumpOpensTheNamedPageOfTheH5Home() {
        Activity home = AppDriver.openH5Home();
        assertTrue(home instanceof HomeActivity);
        // The jump is passed as a guarded script that calls reLocal.to only when the page has
        // defined reLocal as an object, with position as both the target and the pageId.
        assertTrue(AppDriver.scripts(AppDriver.page(home)).stream().anyMatch(s -> s.startsWith(
                "(function(){if(typeof(reLocal)=='object'){reLocal.to(\"position\",{\"pageId\":\"position\"});")));
    }

    /** The bundled web app is unpacked, its manifest read, the splash closed and its launch page shown. */
    @Test
    public void bundledWebAppIsUnpackedAndItsLaunchPageShown() {
        Activity home = AppDriver.openH5Home();
        File www = new File(home.getFilesDir(), "www");
        assertTrue(new File(www, "manifest.json").isFile());
        WebView page = AppDriver.page(home);
        // The page loads index.html from the unpacked copy in the app's files directory.
        assertEquals("file://" + new File(www, "index.html").getAbsolutePath(), shadowOf(page).getLastLoadedUrl());
        // window.plus, the host's plug-in scripts (window.plus.CMB) and the plusready event reached the page
        assertTrue(AppDriver.scripts(page).stream().anyMatch(s -> s.contains("window.plus")));
        assertTrue(AppDriver.scripts(page).stream().anyMatch(s -> s.contains("window.plus.CMB={")));
        assertTrue(AppDriver.scripts(page).stream().anyMatch(s -> s.contains("'plusready'")));
        assertEquals(View.GONE, home.findViewById(R.id.fl_splash).getVisibility());
        // Masking the window flags with FLAG_SECURE and expecting zero shows the home window stays
        // open to screenshots.
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
