/*
 * Tests the red-packet campaign. The coupon screen shows the red packet when the campaign's expiry
 * check succeeds and hides it when the check fails. The packet leads to PacketShareActivity, whose
 * share button gives the not-installed toast here. A signed-in user with no coupons gets
 * RecommendRedPacketDialog on the profile tab, which records when it was shown and opens the share
 * page.
 */
package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsActivity;
import com.meldenix.gold.ui.profile.rewards.PacketShareActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class RedPacketTest {

    @Test
    public void theRunningCampaignsRedPacketOpensTheSharePageAndSharingNeedsWeChat() {
        Activity main = ProfileDriver.openProfileTab(true);
        AppDriver.scrollTap(main.findViewById(R.id.profile_coupon_layout));
        CouponsActivity coupons = ProfileDriver.next(main, CouponsActivity.class);
        View redPacket = coupons.findViewById(R.id.red_packet);
        // Seeing the request doesn't mean its answer has been applied; settle lets the reply
        // arrive before the visibility is read.
        ProfileDriver.until(() -> ProfileDriver.requested("GET", "activity/isExpired"));
        ProfileDriver.settle();
        assertEquals(View.VISIBLE, redPacket.getVisibility());

        AppDriver.tap(redPacket);
        PacketShareActivity share = ProfileDriver.next(coupons, PacketShareActivity.class);
        // A filled date marks the share page's data as loaded.
        ProfileDriver.until(() -> ((TextView) share.findViewById(R.id.tv_date)).getText().length() > 0);

        AppDriver.tap(share.findViewById(R.id.share_wechat_btn));
        // No sharing app is installed in the test environment, so the share ends in the
        // not-installed message.
        ProfileDriver.until(() -> share.getString(R.string.share_msg_no_install_weixin).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedExpiryCheckCountsAsExpiredAndHidesTheRedPacket() {
        // With the expiry check failing, the campaign counts as expired, so the test waits for
        // GONE rather than checking once.
        Backend.get().api.route("GET", "activity/isExpired", call -> Backend.get().api.error(500, "SERVER_ERROR", "服务繁忙"));
        Activity main = ProfileDriver.openProfileTab(true);
        AppDriver.scrollTap(main.findViewById(R.id.profile_coupon_layout));
        CouponsActivity coupons = ProfileDriver.next(main, CouponsActivity.class);
        ProfileDriver.until(() -> coupons.findViewById(R.id.red_packet).getVisibility() == View.GONE);
    }

    @Test
    public void aSignedInUserWithoutCouponsIsOfferedTheRedPacketOnceAWeek() {
        // A new account with no coupons; it signs in before openProfileTab(false), so the driver
        // doesn't sign in the seeded user over it.
        Backend.get().api.accounts.addUser("13700000000", "newcomer", "Passw0rd!");
        AppDriver.signIn("13700000000");
        Activity main = ProfileDriver.openProfileTab(false);
        ProfileDriver.until(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof RecommendRedPacketDialog && d.isShowing()));
        // The dialog writes its show time to local data; a value within the last 60 000 ms shows
        // that this showing wrote it.
        long shownAt = CMBGoldApplication.get().getComponent().getLocalDataSource().getLatestRecommendRedPacketPopTime();
        assertTrue(System.currentTimeMillis() - shownAt < 60_000);

        Dialog popup = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RecommendRedPacketDialog).findFirst().get();
        AppDriver.tap(popup.findViewById(R.id.recommend_red_packet_open));
        // started waits until the intent for the share page appears and fails the test if it never
        // does; the intent itself isn't checked.
        ProfileDriver.started(main, PacketShareActivity.class.getName());
    }
}
