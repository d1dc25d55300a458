package com.talvivex.android.libtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.talvivex.android.webcontainer.webview.js.JsInterface;
import android.webkit.ValueCallback;
import java.time.Duration;
import java.util.Locale;
import okhttp3.mockwebserver.RecordedRequest;
import stub.backend.Backend;
import stub.backend.LibtcRoutes;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
@Config(shadows = LibtcTest.Page.class)
public class LibtcTest {

    /** J14, J20: the page's handshake, then an encrypted request whose answer the page gets decrypted. */
    @Test
    public void pageHandshakesThenSendsAnEncryptedRequestAndGetsTheAnswerDecrypted() {
        JsInterface network = bridge(openWebContainer(), "AndroidNetwork");
        network.execute("handshake", "{\"url\":\"https://gold.example/gold/handshake\",\"cb\":\"window.hs\"}");
        assertEquals("window.hs({\"result\":\"1\"});", page("window.hs("));

        network.execute("load", "{\"action\":\"httpRequestAsync\",\"url\":\"https://gold.example/gold/price\",\"type\":\"POST\","
                + "\"data\":\"symbol=AG9999\",\"s\":\"window.ok\",\"f\":\"window.fail\",\"k\":\"q1\"}");
        double[][] bars = LibtcRoutes.prices("AG9999", 1);
        assertEquals(String.format(Locale.ROOT, "window.ok(\"q1\",[\"{\\\"data\\\":{\\\"result\\\":{\\\"symbol\\\":\\\"AG9999\\\","
                + "\\\"price\\\":\\\"%.2f\\\"}}}\"]);", bars[bars.length - 1][3]), page("window.ok("));
        // The stand-in read the values only through the session key; they went encrypted.
        assertEquals("AG9999", Backend.get().api.libtc.received.get(0).get("symbol"));
        RecordedRequest sent = Backend.get().requests().stream().filter(r -> r.getPath().equals("/gold/price")).findFirst().get();
        assertFalse(sent.getBody().readUtf8().contains("AG9999"));
    }

    /** The trading shortcut of the home tab, signed in, opens the web container (as HomeShortcutsTest). */
    static Activity openWebContainer() {
        Activity main = AppDriver.startToMain();
        AppDriver.signIn();
        DataFetcher store = CMBGoldApplication.get().getComponent().getCommonProvider();
        store.setYWTAccount(true);
        store.setIsOpenAccount(true);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.home_shortcut_hold_position).performClick();
        AppDriver.idle(Duration.ZERO);
        return AppDriver.open(shadowOf(main).getNextStartedActivity());
    }

    /** The page's web view as Robolectric has it, keeping every script the app has the page run. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        static final List<String> scripts = new CopyOnWriteArrayList<>();

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** Runs the app until the page was given a script that contains the call; returns the first such. */
    static String page(String call) {
        AppDriver.until(() -> Page.scripts.stream().anyMatch(js -> js.contains(call)));
        return Page.scripts.stream().filter(js -> js.contains(call)).findFirst().get();
    }

    static JsInterface bridge(Activity container, String name) {
        return (JsInterface) shadowOf(find(container.getWindow().getDecorView(), WebView.class)).getJavascriptInterface(name);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
