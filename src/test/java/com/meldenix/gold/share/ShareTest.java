package com.meldenix.gold.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class ShareTest {

    /** F2: a web page's share offers WeChat session and moments; without WeChat the user is told so. */
    @Test
    public void shareToWeChatWithoutWeChatInstalledSaysSo() {
        Activity main = AppDriver.startToMain();
        ((ViewPager) main.findViewById(R.id.home_banner_scroll_view)).getChildAt(0).performClick();
        AppDriver.idle(Duration.ZERO);
        Activity web = AppDriver.open(shadowOf(main).getNextStartedActivity());
        shadowOf(web).clickMenuItem(R.id.action_share);
        Activity share = AppDriver.open(shadowOf(web).getNextStartedActivity());
        AppDriver.idle(Duration.ofMillis(300));
        ShadowDialog.getLatestDialog().findViewById(R.id.moments_content).performClick();
        AppDriver.idle(Duration.ofMillis(300));
        assertEquals(share.getString(R.string.share_msg_no_install_weixin), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }
}
