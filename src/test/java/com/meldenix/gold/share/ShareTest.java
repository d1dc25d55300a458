/*
 * Drives two share flows against the backend that BackendRunner provides. The first walks from the
 * home banner to its web page, through the share menu and the share dialog, to the moments entry.
 * The second hands WXEntryActivity a hand-built WeChat response intent. Both read their outcome
 * from the latest toast.
 */
package com.meldenix.gold.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meldenix.gold.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class ShareTest {

    /** A web page's share offers WeChat session and moments; without WeChat the user is told so. */
    @Test
    public void shareToWeChatWithoutWeChatInstalledSaysSo() {
        Activity main = AppDriver.startToMain();
        ViewPager banner = main.findViewById(R.id.home_banner_scroll_view);
        // The banner pages arrive from the backend after main starts, so the test waits for the
        // first page before tapping it.
        AppDriver.until(() -> banner.getChildCount() > 0);
        AppDriver.tap(banner.getChildAt(0));
        // getNextStartedActivity only returns the recorded intent; AppDriver.open turns it into
        // the running web screen, and the same is done for the share screen.
        Activity web = AppDriver.open(shadowOf(main).getNextStartedActivity());
        shadowOf(web).clickMenuItem(R.id.action_share);
        Activity share = AppDriver.open(shadowOf(web).getNextStartedActivity());
        // The dialog appears after the share screen opens, and the moments view inside it can
        // appear later still, so both are polled together.
        AppDriver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.moments_content) != null);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.moments_content));
        AppDriver.until(() -> share.getString(R.string.share_msg_no_install_weixin).equals(ShadowToast.getTextOfLatestToast()));
        // The not-installed toast is followed by the share screen finishing itself, so no dialog
        // or screen is left behind.
        assertTrue(share.isFinishing());
    }

    /** WeChat hands a failed send back to the app, which tells the user. */
    @Test
    public void weChatReturnsAFailedShare() {
        AppDriver.startToMain();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        Bundle extras = new Bundle();
        // toBundle writes the response, including its errCode, into the extras that
        // WXEntryActivity reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The checksum extra is built from the same content, SDK version and package as the extras
        // beside it, so changing one of those values means changing the checksum call too.
        AppDriver.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
                .putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX));
        // There is no wait here, so the failure toast must already be shown by the time open
        // returns.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_msg_failed), ShadowToast.getTextOfLatestToast());
    }
}
