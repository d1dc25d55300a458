/*
 * Tests what the profile tab shows in each state. Signed in, it shows the user's card and hides
 * the signed-out panel. Signed out, it still requests the server's system config, shows the
 * god-of-wealth entry, and passes the config's forbidden words and share API on to the information
 * and sign-in plug-ins.
 */
package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.signin.SignInApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class ProfileTest {

    @Test
    public void signedInUserSeesTheirCardOnTheProfileTab() {
        Activity main = ProfileDriver.openProfileTab(true);
        View card = main.findViewById(R.id.profile_login_account_layout);
        // Being on screen, not only present in the layout, is what the card test needs.
        assertTrue(AppDriver.onScreen(card));
        assertEquals("金先生", ((TextView) card.findViewById(R.id.profile_username)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.profile_not_login_layout).getVisibility());
    }

    @Test
    public void systemConfigFromTheServerShowsTheGodOfWealthEntryAndReachesThePlugins() {
        Activity main = ProfileDriver.openProfileTab(false);
        // The config is fetched even with no user signed in.
        assertTrue(ProfileDriver.requested("GET", "sysConfig"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_money_layout).getVisibility());
        // Signed out, the profile shows neither the account panel nor the coupon and feedback badges.
        View profile = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tag_profile").getView();
        assertFalse(AppDriver.onScreen(profile.findViewById(R.id.home_account)));
        assertFalse(AppDriver.onScreen(profile.findViewById(R.id.iv_coupon_status)));
        assertFalse(AppDriver.onScreen(profile.findViewById(R.id.iv_feedback_red_point)));
        // The same server config has reached the information plug-in's data store as a
        // comma-separated list of words.
        assertEquals("诈骗,代客理财", InformationApplication.getInstance().getAppComponent().getDataStore().getForbiddenWords());
        assertEquals("https://m.example/god-of-wealth",
                SignInApplication.getInstance().getAppComponent().getSignInPreferences().getGodWealthShareApi());
    }
}
