/*
 * Tests the god-of-wealth web page on the profile tab. The loaded URL must carry an encrypted
 * customer id, flagged "S", that the stub's decryptSm2 turns back into plain text starting with
 * the user's uid and a comma. Sharing from the menu is confirmed in a dialog, posts the share
 * request, and then starts ShareActivity with a share link in its url extra.
 */
package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meldenix.gold.share.ShareActivity;
import com.meldenix.gold.view.webview.money.MoneyWebViewActivity;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class MoneyTest {

    @Test
    public void godOfWealthPageGetsTheSignedCustomerIdAndSharesAShownLink() throws Exception {
        Activity main = ProfileDriver.openProfileTab(true);
        AppDriver.scrollTap(main.findViewById(R.id.profile_money_layout));
        MoneyWebViewActivity money = ProfileDriver.next(main, MoneyWebViewActivity.class);
        WebView web = money.findViewById(R.id.webview);
        // The web view loads its URL after the activity opens, so the test waits for it.
        ProfileDriver.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.toString().startsWith("https://m.example/god-of-wealth?customer_id="));
        assertEquals("S", page.getQueryParameter("encrypt_flag"));
        String uid = Backend.get().api.accounts.find(ProfileDriver.MOBILE).uid;
        // customer_id is hex-encoded ciphertext; Hex.decode turns it back into bytes for the stub
        // to decrypt.
        String plain = Backend.get().api.signIn.decryptSm2("S", Hex.decode(page.getQueryParameter("customer_id")));
        assertTrue(plain, plain.startsWith(uid + ","));

        shadowOf(money).clickMenuItem(R.id.action_share);
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The share request must have been sent before ShareActivity is looked for; started also
        // drops any other intents started on the way.
        ProfileDriver.until(() -> ProfileDriver.requested("POST", "god_of_wealth/share/true"));
        String link = ProfileDriver.started(money, ShareActivity.class.getName()).getStringExtra("url");
        assertTrue(link, link.startsWith("https://m.example/god-of-wealth?share=") && link.endsWith("&name=金先生"));
    }
}
