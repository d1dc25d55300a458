/*
 * Drives the H5 home's page through the AndroidCmbFeature bridge and checks both sides of each
 * call: what the call returns, and the callback script the host later evaluates on the page. The
 * first test goes from reading the token, through a full sign-in round trip, to the coupon screen.
 * The second opens the secure keyboard, types into it and reads back its length and encrypted
 * value. Scripts sent to the page are captured through the PageScripts shadow, which pageCallback
 * and scripts read.
 */
package com.talvivex.android.cmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meltara.plugin.signin.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import stub.backend.BackendRunner;

/** window.plus.CMB: the page's bridge to the host (log-in, token, account, coupons, secure keyboard). */
@RunWith(BackendRunner.class)
@Config(shadows = AppDriver.PageScripts.class)
public class CmbBridgeTest {

    /** The page logs in through the sign-in screen and gets the token; it reads the account and opens the coupons. */
    @Test
    public void pageLogsInThroughTheSignInScreenAndReadsTheHostSession() {
        Activity home = AppDriver.openH5Home();
        WebView page = AppDriver.page(home);
        // The bridge answers synchronously with the string "1" when an account exists, before any
        // sign-in in this test.
        assertEquals("1", AppDriver.pageCall(page, "AndroidCmbFeature", "ywtAccountExists", null));
        String token = CMBGoldApplication.get().getComponent().getCommonProvider().getToken();
        // getToken answers through the callback named in cb, passing the host's current token as a
        // quoted string argument.
        AppDriver.pageCall(page, "AndroidCmbFeature", "getToken", "{\"cb\":\"window.plus.CMB._getTokenCb\"}");
        assertEquals("window.plus.CMB._getTokenCb('" + token + "');", AppDriver.pageCallback(page, "window.plus.CMB._getTokenCb"));

        AppDriver.pageCall(page, "AndroidCmbFeature", "showLoginView",
                "{\"successcb\":\"window.plus.CMB._loginSuccessCb\",\"failcb\":\"window.plus.CMB._loginFailCb\",\"info\":{}}");
        // showLoginView must start the sign-in MainActivity for a result with request code 1000;
        // that result is what later leads to the success callback.
        ShadowActivity.IntentForResult login = AppDriver.startedForResult(home, MainActivity.class);
        assertEquals(1000, login.requestCode);
        Activity signIn = AppDriver.open(login.intent);
        // Switches the sign-in screen to password login, fills both fields through the secure
        // typing path, taps ll_check and submits.
        AppDriver.tap(signIn.findViewById(com.meltara.plugin.signin.R.id.tv_account_password_login));
        AppDriver.typeSecure(signIn.findViewById(com.meltara.plugin.signin.R.id.sign_in_user_name), "13800000000");
        AppDriver.typeSecure(signIn.findViewById(com.meltara.plugin.signin.R.id.sign_in_password), "Passw0rd!");
        AppDriver.tap(signIn.findViewById(com.meltara.plugin.signin.R.id.ll_check));
        AppDriver.tap(signIn.findViewById(com.meltara.plugin.signin.R.id.sign_in_button));
        AppDriver.until(signIn::isFinishing);
        // Delivers the finished screen's result back to the home, so the bridge can read the new
        // session and call successcb.
        AppDriver.returnTo(home, login.intent, signIn);
        String newToken = CMBGoldApplication.get().getComponent().getCommonProvider().getToken();
        // A changed token shows the sign-in replaced the session instead of keeping the old one.
        assertNotEquals(token, newToken);
        assertEquals("window.plus.CMB._loginSuccessCb('" + newToken + "');", AppDriver.pageCallback(page, "window.plus.CMB._loginSuccessCb"));

        AppDriver.pageCall(page, "AndroidCmbFeature", "openCouponsHome", null);
        assertEquals("com.meldenix.gold.ui.profile.rewards.PacketShareActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page's secure keyboard takes the password; the page reads its length and its encrypted value. */
    @Test
    public void secureKeyboardFromThePageGivesLengthAndEncryptedValue() {
        Activity home = AppDriver.openH5Home();
        WebView page = AppDriver.page(home);
        AppDriver.pageCall(page, "AndroidCmbFeature", "showSecurityKeyboard", "Trading password");
        // The keyboard's field is not inside the page's own views; it is searched among the
        // children of an enclosing CustomWebViewFrame, walking up the parents until one is found.
        cmb.pb.ui.cmbwidget.CmbPwdEditText field = null;
        for (android.view.ViewParent frame = page.getParent(); field == null && frame != null; frame = frame.getParent()) {
            if (frame instanceof com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame) {
                android.view.ViewGroup group = (android.view.ViewGroup) frame;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof cmb.pb.ui.cmbwidget.CmbPwdEditText) {
                        field = (cmb.pb.ui.cmbwidget.CmbPwdEditText) group.getChildAt(i);
                    }
                }
            }
        }
        AppDriver.typeSecure(field, "135790");
        // Either the six-character mask or any call of _setReceiveFunc is accepted, so the exact
        // text the field reports is not fixed here.
        assertTrue(AppDriver.scripts(page).contains("window.plus.CMB.SecurityKeyboard._setReceiveFunc(\"******\");")
                || AppDriver.scripts(page).stream().anyMatch(s -> s.startsWith("window.plus.CMB.SecurityKeyboard._setReceiveFunc(")));
        AppDriver.pageCall(page, "AndroidCmbFeature", "getSecurityKeyboardLength", "{\"cb\":\"window.plus.CMB.SecurityKeyboard._getLengthCb\"}");
        assertEquals("window.plus.CMB.SecurityKeyboard._getLengthCb('6');",
                AppDriver.pageCallback(page, "window.plus.CMB.SecurityKeyboard._getLengthCb"));
        // The encrypted value comes back both as the call's return and as the callback's argument.
        // Being longer than the six typed digits shows it is not the plain input.
        String value = AppDriver.pageCall(page, "AndroidCmbFeature", "getSecurityKeyboardValue",
                "{\"sid\":\"s1\",\"cb\":\"window.plus.CMB.SecurityKeyboard._getValueCb\"}");
        assertTrue(value.length() > 6);
        assertEquals("window.plus.CMB.SecurityKeyboard._getValueCb('" + value + "');",
                AppDriver.pageCallback(page, "window.plus.CMB.SecurityKeyboard._getValueCb"));
        AppDriver.pageCall(page, "AndroidCmbFeature", "closeSecurityKeyboard", null);
        // Closing detaches the field from its frame, which is how the keyboard is seen to be gone.
        assertTrue(field.getParent() == null);
    }
}
