/*
 * Signs in before main starts, then checks the account summary on home and profile. It reads the
 * total from the backend's account, uses the currency toggle to swap it for the hidden text and
 * back, and moves to the second account tab. Finally it checks that the profile copy keeps its own
 * toggle state.
 */
package com.meldenix.gold.ui.home.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class AccountSummaryTest {

    /**
     * Reads the first total_assets view under main, which is home's; the profile copy is read
     * through its fragment's view instead.
     */
    private static String total(Activity main) {
        return ((TextView) main.findViewById(R.id.total_assets)).getText().toString();
    }

    /** A signed-in user sees the account summary on home and profile and hides and shows the balances. */
    @Test
    public void signedInUserSeesBalancesAndHidesThem() {
        AppDriver.signIn();
        Activity main = AppDriver.startToMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_account).getVisibility());
        // The total is filled once the account call answers, so it is polled rather than read at
        // once.
        AppDriver.until(() -> "152,300.50".equals(total(main)));
        AppDriver.tap(main.findViewById(R.id.currency_account_toggle));
        assertEquals(main.getString(R.string.dollar_hide), total(main));
        AppDriver.tap(main.findViewById(R.id.currency_account_toggle));
        assertEquals("152,300.50", total(main));
        // tab2 moves the summary to another account, whose total is 500.00.
        AppDriver.tap(main.findViewById(R.id.tab2));
        AppDriver.until(() -> "500.00".equals(total(main)));

        // The profile tab shows the same summary and hides its balances on its own.
        AppDriver.tap(main.findViewById(R.id.currency_account_toggle));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my);
        AppDriver.idle(Duration.ZERO);
        // The profile fragment is found by the tag it was added with, and its view is searched so
        // that home's copy is not matched.
        View profile = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tag_profile").getView();
        AppDriver.until(() -> "152,300.50".equals(((TextView) profile.findViewById(R.id.total_assets)).getText().toString()));
        assertEquals(main.getString(R.string.dollar_hide), total(main));
    }
}
