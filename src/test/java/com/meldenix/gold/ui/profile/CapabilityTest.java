/*
 * Signs in as a newly added user, sets the account flags so the open-account state is unknown, as
 * a fresh log-in leaves it, and taps the capability shortcut on profile. The app must first
 * request accountStatus and set the flag to true, then start MyCapabilityActivity. The capability
 * chart, comment and rank come from the backend's figures for its two users.
 */
package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.datafetch.DataFetcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class CapabilityTest {

    @Test
    public void anUnknownAccountStateIsRefreshedBeforeMyCapabilityShowsItsChart() {
        Backend.get().api.accounts.addUser("13700000000", "newcomer", "Passw0rd!"); // has less than the seeded user
        Activity main = ProfileDriver.openProfileTab(true);
        DataFetcher session = CMBGoldApplication.get().getComponent().getCommonProvider();
        session.setYWTAccount(true);
        session.setIsOpenAccount(null); // the state a fresh log-in leaves before accountStatus answers
        AppDriver.scrollTap(main.findViewById(R.id.profile_shortcuts_capability));
        // Instead of opening capability straight away, the tap first sends the status request; the
        // flag turns true only from that answer.
        ProfileDriver.until(() -> ProfileDriver.requested("GET", "accountStatus"));
        ProfileDriver.until(() -> Boolean.TRUE.equals(session.getIsOpenAccount()));
        assertEquals(0, ShadowToast.shownToastCount()); // signing in and the tap changed settings; nothing was shared

        // The capability screen is taken only after the flag is known, so its start is expected to
        // follow the status answer.
        MyCapabilityActivity capability = ProfileDriver.next(main, MyCapabilityActivity.class);
        // The chart section becomes visible once the capability data loads, so it is polled before
        // the chart is checked.
        ProfileDriver.until(() -> capability.findViewById(R.id.capability_chart_section).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.onScreen(capability.findViewById(R.id.capability_chart)));
        // With data present, the no-content view stays gone.
        assertEquals(View.GONE, capability.findViewById(R.id.capability_no_content).getVisibility());
        assertEquals("资金实力雄厚，交易稳健", ((TextView) capability.findViewById(R.id.comments)).getText().toString());
        assertTrue(((TextView) capability.findViewById(R.id.total_assets_rank)).getText().toString().contains("50%")); // passes 1 of 2 users
    }
}
