/*
 * Tests the in-app web view opened from the first home banner. It loads the banner's page and
 * shows the loading view while the page starts and hides it when the page finishes. After ten
 * seconds with no finish it shows the network error with its refresh button. Its share menu item
 * starts ShareActivity with the page URL.
 */
package com.meldenix.gold.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meldenix.gold.share.ShareActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowWebView;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class CustomWebViewTest {

    /** A home banner opens its page in the in-app web view, with loading, timeout and share. */
    @Test
    public void bannerOpensItsPageInTheWebView() {
        Activity main = AppDriver.startToMain();
        ViewPager banners = main.findViewById(R.id.home_banner_scroll_view);
        AppDriver.tap(banners.getChildAt(0));
        // The banner's started intent is opened as its activity directly.
        Activity web = AppDriver.open(shadowOf(main).getNextStartedActivity());
        WebView view = web.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(view);
        // The page loaded is the banner's target.
        assertEquals("https://m.example/activity/coupon", page.getLastLoadedUrl());

        // What the engine reports: the page starts, then finishes within the ten seconds.
        WebViewClient client = page.getWebViewClient();
        client.onPageStarted(view, page.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.loading).getVisibility());
        client.onPageFinished(view, page.getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.loading).getVisibility());
        // Running the clock past ten seconds after the finish shows that the timeout was
        // cancelled, since no error appears.
        AppDriver.idle(Duration.ofSeconds(11));
        assertEquals(View.GONE, web.findViewById(R.id.network_error).getVisibility());

        // A page that never finishes shows the network error after ten seconds.
        client.onPageStarted(view, page.getLastLoadedUrl(), null);
        AppDriver.idle(Duration.ofSeconds(11));
        // A start with no finish lets the timeout fire, and the error view with its refresh button
        // is shown.
        assertTrue(AppDriver.onScreen(web.findViewById(R.id.refresh_button)));

        shadowOf(web).clickMenuItem(R.id.action_share);
        // Unlike the other web page test, the share here starts ShareActivity directly with no
        // confirmation dialog.
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://m.example/activity/coupon", share.getStringExtra("url"));
    }
}
