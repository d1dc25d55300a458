/*
 * Robolectric tests, run against the stub backend, for the coupon screen that opens from the
 * profile tab. Each test opens the screen through openCoupons, which waits until the tab counts
 * have loaded. It then reaches a tab's first coupon through row, which keeps drawing frames until
 * that tab's list is on screen. The tests check the counts for each tab, the hand-off to the trade
 * page, and the reminder flow for a friend's inactivated coupon, both when the server accepts the
 * reminder and when it fails.
 */
package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class CouponTest {

    @Test
    public void couponListsShowTheUsersCouponsAndUsingOneOpensTheTradePage() {
        CouponsActivity coupons = openCoupons();
        assertEquals(coupons.getString(R.string.valid_description) + "(1)", text(coupons, R.id.tv_valid));
        assertEquals(coupons.getString(R.string.used_description) + "(1)", text(coupons, R.id.tv_used));
        assertEquals(coupons.getString(R.string.expired_description) + "(1)", text(coupons, R.id.tv_expired));
        assertEquals("交易手续费抵扣券", ((TextView) row(coupons, 0).findViewById(R.id.tv_description)).getText().toString());

        // The account flag is set on the app's common provider before the tap; with it set, the
        // use button is expected to start the home activity with a trade pageId in its data extra.
        CMBGoldApplication.get().getComponent().getCommonProvider().setYWTAccount(true);
        AppDriver.tap(row(coupons, 0).findViewById(R.id.tv_use));
        assertTrue(ProfileDriver.started(coupons, "com.talvivex.android.cmb.HomeActivity").getStringExtra("data").contains("\"pageId\":\"trade\""));
    }

    @Test
    public void aFriendIsRemindedOnceToActivateTheirCoupon() {
        CouponsActivity coupons = openCoupons();
        // Switches to the inactivated tab, which is page index 1 of the pager, so row(coupons, 1)
        // reads that tab's first coupon.
        AppDriver.tap(coupons.findViewById(R.id.tv_inactivated));
        View row = row(coupons, 1);
        assertEquals(coupons.getString(R.string.activating_description), ((TextView) row.findViewById(R.id.tv_use)).getText().toString());
        AppDriver.tap(row);
        // The newest dialog is the confirmation raised by tapping the row; its positive button
        // sends the reminder.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppDriver.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waiting for the toast means the server's answer has reached the main thread before the
        // row and the backend are checked.
        ProfileDriver.until(() -> "提醒成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(coupons.getString(R.string.activated_description),
                ((TextView) row(coupons, 1).findViewById(R.id.tv_use)).getText().toString());
        // The stub backend keeps the reminder on coupon "C2" as notifyState "Y".
        assertEquals("Y", Backend.get().api.host.coupon("C2").get("notifyState"));
    }

    @Test
    public void aFailedReminderLeavesTheCouponTappableAgain() {
        // The route must be replaced before the screen opens so that the notify call answers with
        // a 500 error.
        Backend.get().api.route("POST", "coupons/notify_active", call -> Backend.get().api.error(500, "SERVER_ERROR", "服务繁忙"));
        CouponsActivity coupons = openCoupons();
        AppDriver.tap(coupons.findViewById(R.id.tv_inactivated));
        AppDriver.tap(row(coupons, 1));
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The failure shows the error_404 string as a toast, even though the server answered 500.
        ProfileDriver.until(() -> coupons.getString(R.string.error_404).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The row must still be enabled so that the user can send the reminder again.
        assertTrue(row(coupons, 1).isEnabled());
    }

    private static CouponsActivity openCoupons() {
        android.app.Activity main = ProfileDriver.openProfileTab(true);
        AppDriver.scrollTap(main.findViewById(R.id.profile_coupon_layout));
        CouponsActivity coupons = ProfileDriver.next(main, CouponsActivity.class);
        // The expired label ends in ")" once its count has been appended, as the first test shows,
        // so this waits for the counts to arrive.
        ProfileDriver.until(() -> text(coupons, R.id.tv_expired).endsWith(")"));
        return coupons;
    }

    private static String text(CouponsActivity coupons, int id) {
        return ((TextView) coupons.findViewById(id)).getText().toString();
    }

    /** The coupon row of a tab's list (row 0 of the list is its rule header). */
    private static View row(CouponsActivity coupons, int tab) {
        android.support.v4.view.ViewPager pager = coupons.findViewById(R.id.view_pager);
        // Asks the adapter for the tab's fragment, so that its list can be reached even before the
        // pager shows that page.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // The pager slides to the tapped tab's page as its window draws frames, which Robolectric
        // doesn't draw by itself: the window is drawn here (AppDriver.frame) until the page is on screen.
        ProfileDriver.until(() -> AppDriver.frame(list) && AppDriver.onScreen(list) && list.getAdapter().getItemCount() > 1);
        // Index 1 skips the rule header at row 0, which is why the wait above needs more than one
        // item.
        return AppDriver.row(list, 1);
    }
}
