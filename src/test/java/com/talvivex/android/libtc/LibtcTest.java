/*
 * Exercises the bridges of the web container (AndroidNetwork, AndroidChart, AndroidWebSocket and
 * AndroidCmbFeature) from the H5 home page and checks the scripts they hand back. Each test first
 * calls openWebContainer, which stores the page in the static shown field that page() reads, so it
 * must run before page(). bridge() and call() find a named JsInterface and invoke one of its
 * methods with a JSON string. The services helper plays the system's part for MessageService,
 * keeping one ServiceController in a static field between calls. The chart helpers read
 * ChartView's private data field by reflection.
 */
package com.talvivex.android.libtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.meldenix.gold.AppDriver;
import com.talvivex.android.webcontainer.webview.js.JsInterface;
import com.talvivex.android.libtc.chartn.ChartContainer;
import com.talvivex.android.libtc.chartn.ChartView;
import com.talvivex.android.libtc.chartn.KChartData;
import java.lang.reflect.Field;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.talvivex.android.libtc.network.websocket.MessageService;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import java.util.List;
import java.util.Locale;
import okhttp3.mockwebserver.RecordedRequest;
import stub.backend.Backend;
import stub.backend.LibtcRoutes;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
@Config(shadows = AppDriver.PageScripts.class)
public class LibtcTest {

    /** The page's handshake, then an encrypted request whose answer the page gets decrypted. */
    @Test
    public void pageHandshakesThenSendsAnEncryptedRequestAndGetsTheAnswerDecrypted() {
        // A handshake must succeed before the encrypted request; the page hears result 1 through
        // its cb script.
        JsInterface network = bridge(openWebContainer(), "AndroidNetwork");
        call(network, "handshake", "{\"url\":\"https://gold.example/gold/handshake\",\"cb\":\"window.hs\"}");
        assertEquals("window.hs({\"result\":\"1\"});", page("window.hs("));

        // The load names its success (s) and failure (f) callbacks and a key k that comes back as
        // their first argument, so answers can be matched to requests.
        call(network, "load", "{\"action\":\"httpRequestAsync\",\"url\":\"https://gold.example/gold/price\",\"type\":\"POST\","
                + "\"data\":\"symbol=AG9999\",\"s\":\"window.ok\",\"f\":\"window.fail\",\"k\":\"q1\"}");
        // The expected price is the close, column 3, of the last bar the routes hold for AG9999.
        // It is formatted to two decimals under Locale.ROOT, so the decimal point never depends on
        // the JVM's locale.
        double[][] bars = LibtcRoutes.prices("AG9999", 1);
        // The answer reaches the page as a JSON string inside an array, hence the doubly escaped
        // quotes.
        assertEquals(String.format(Locale.ROOT, "window.ok(\"q1\",[\"{\\\"data\\\":{\\\"result\\\":{\\\"symbol\\\":\\\"AG9999\\\","
                + "\\\"price\\\":\\\"%.2f\\\"}}}\"]);", bars[bars.length - 1][3]), page("window.ok("));
        // The stand-in read the values only through the session key; they went encrypted.
        assertEquals("AG9999", Backend.get().api.libtc.received.get(0).get("symbol"));
        // The backend decoded the symbol, yet the raw body on the wire does not contain it, which
        // is what shows the values went encrypted.
        RecordedRequest sent = Backend.get().requests().stream().filter(r -> r.getPath().equals("/gold/price")).findFirst().get();
        assertFalse(sent.getBody().readUtf8().contains("AG9999"));
    }

    /** The page draws a K-line chart of the stand-in's prices, its indicators computed by the native library. */
    @Test
    public void pageDrawsAKLineChartWithIndicatorsFromTheNativeLibrary() throws Exception {
        Activity container = openWebContainer();
        JsInterface chart = bridge(container, "AndroidChart");
        // create places a chart view at 320 by 300 and answers window.made with an id, which the
        // test then finds as the view's tag.
        call(chart, "create", "{\"l\":0,\"t\":0,\"w\":320,\"h\":300,\"cbid\":\"window.made\"}");
        ChartContainer view = find(container.getWindow().getDecorView(), ChartContainer.class);
        assertTrue(page("window.made(").contains((String) view.getTag()));
        // start loads a gzip range for AU9999; chartData waits until the view's data field has
        // been set.
        call(chart, "start", "{\"id\":\"" + view.getTag() + "\",\"url\":\"https://gold.example/gold/chart/getGZipRateRange?type=1&available=2&symbol=AU9999\"}");
        KChartData data = chartData(view);

        double[][] bars = LibtcRoutes.prices("AU9999", 1);
        // The chart holds 120 entries, newest first, so entry 0 must match bars[119], the last bar
        // the routes produce, within 0.006.
        assertEquals(120, data.entries.size());
        KChartData.Entry last = data.entries.getFirst(); // the chart holds the newest bar first
        assertEquals(bars[119][3], last.close, 0.006);
        // boll_ma is checked as the plain mean of the 20 newest closes, added as close/20 per
        // entry; with all closes at 300 the sum is 20 times 15, which is 300.
        double mean = 0;
        for (int i = 0; i < 20; i++) {
            mean += data.entries.get(i).close / 20.0;
        }
        assertEquals(mean, last.boll_ma, 1e-3);
        // The other indicators are checked only by their defining relations: the bands are ordered
        // upper, middle, lower; DIF equals EMA12 minus EMA26; J equals 3K minus 2D; and RSI lies
        // strictly between 0 and 100.
        assertTrue(last.boll_up > last.boll_ma && last.boll_ma > last.boll_dn);
        assertEquals(last.ema12 - last.ema26, last.dif, 1e-4);
        assertEquals(3 * last.kdj_K - 2 * last.kdj_D, last.kdj_J, 1e-3);
        assertTrue(last.rsi_6 > 0 && last.rsi_6 < 100 && last.bias_24 != 0);

        // Four pairs of main and sub chart types are drawn, each differing from the next in both
        // types. The assertion that neighbouring bitmaps differ would catch a type change that did
        // not redraw.
        Bitmap[] drawn = new Bitmap[4];
        String[] subs = {"MACD", "KDJ", "RSI", "BIAS"};
        for (int i = 0; i < subs.length; i++) {
            call(chart, "changeChartType", "{\"id\":\"" + view.getTag() + "\",\"type\":\"" + new String[]{"MA", "BOLL", "Time", "MA"}[i] + "\"}");
            call(chart, "changeSubChartType", "{\"id\":\"" + view.getTag() + "\",\"type\":\"" + subs[i] + "\"}");
            // One idle second lets the chart re-render after the type change before it is drawn
            // into a bitmap.
            AppDriver.idle(Duration.ofSeconds(1));
            drawn[i] = draw(view);
        }
        assertFalse(drawn[0].sameAs(drawn[1]) || drawn[1].sameAs(drawn[2]) || drawn[2].sameAs(drawn[3]));

        // In the same test (the native library serves one Robolectric sandbox per JVM, see talvivex.c):
        // economic events the page hands over are marked on its real-time chart, of JSON prices.
        String id = (String) view.getTag();
        // The old data object is kept so the wait below can tell, by identity, when the JSON range
        // has replaced it.
        KChartData before = data;
        call(chart, "start", "{\"id\":\"" + id + "\",\"url\":\"https://gold.example/gold/chart/getJSONRateRange?type=0&available=2&symbol=AU9999\"}");
        AppDriver.until(() -> chartDataNow(view) != before);
        call(chart, "changeChartType", "{\"id\":\"" + id + "\",\"type\":\"Time\"}");
        AppDriver.idle(Duration.ofSeconds(2));
        // The event time is taken from the eleventh entry of the real-time data and turned from
        // milliseconds into seconds, as occurencetime takes them; for example, a timeMills of
        // 60000 gives 60.
        long at = chartDataNow(view).entries.get(10).timeMills / 1000;
        // setEconomyData names the chart by cid and passes one event at that second, with a rating
        // of 3 out of 5.
        call(bridge(container, "AndroidCmbFeature"), "setEconomyData", "{\"cid\":\"" + id + "\",\"data\":{\"data\":[{\"descriptionzh\":\"非农就业人数\","
                + "\"previousvalue\":\"15.1\",\"forecastvalue\":\"18.0\",\"actualvalue\":\"22.3\",\"occurencetime\":" + at + ",\"rating\":3,\"maxrating\":5}]}}");
        AppDriver.idle(Duration.ofSeconds(1));
        draw(view);
        // The event's marker sits on the chart's point of its minute (the render's circles of this chart).
        Object render = com.talvivex.android.libtc.WebApp.sharedInstance().getChartCustomRender();
        // The render's private mCircleEntry map, keyed by chart id, lists the entries that got a
        // marker. Exactly one must be there, at the chosen second scaled back to milliseconds.
        Field marks = render.getClass().getDeclaredField("mCircleEntry");
        marks.setAccessible(true);
        List<?> marked = (List<?>) ((java.util.Map<?, ?>) marks.get(render)).get(id);
        assertEquals(1, marked.size());
        assertEquals(at * 1000, ((KChartData.Entry) marked.get(0)).timeMills);
        // The chart is removed by its id at the end of the test.
        call(chart, "remove", "{\"id\":\"" + id + "\"}");
    }

    /** A refused handshake fails the page's request (-1381) and its handshake (result 0); without a network nothing goes out (-99). */
    @Test
    public void refusedHandshakeOrNoNetworkFailThePagesRequests() {
        JsInterface network = bridge(openWebContainer(), "AndroidNetwork");
        // With handshakes refused, the load fails on f with textStatus -1381, and a later
        // handshake answers result 0; the server never decodes a request.
        Backend.get().api.libtc.refuseHandshakes = true;
        String load = "{\"action\":\"httpRequestAsync\",\"url\":\"https://gold.example/gold/price\",\"type\":\"POST\","
                + "\"data\":\"symbol=AU9999\",\"s\":\"window.ok\",\"f\":\"window.fail\",\"k\":\"%s\"}";
        call(network, "load", String.format(load, "q1"));
        assertTrue(page("window.fail(\"q1\"").contains("\\\"textStatus\\\":\\\"-1381\\\""));
        call(network, "handshake", "{\"url\":\"https://gold.example/gold/handshake\",\"cb\":\"window.hs\"}");
        assertTrue(page("window.hs(").contains("\"result\":\"0\""));
        assertTrue(Backend.get().api.libtc.received.isEmpty());

        // Clearing the active network makes the next load fail with -99. The unchanged request
        // count shows nothing was sent.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int sent = Backend.get().requests().size();
        call(network, "load", String.format(load, "q2"));
        assertTrue(page("window.fail(\"q2\"").contains("\\\"textStatus\\\":\\\"-99\\\""));
        assertEquals(sent, Backend.get().requests().size());
    }

    /** The client pins the stand-in's CA: a server certificate of another CA fails the page's request (HttpTask: -103 sending, then -102 reading) before anything is sent. */
    @Test
    public void certificateOfAnotherCaFailsThePagesRequest() {
        JsInterface network = bridge(openWebContainer(), "AndroidNetwork");
        call(network, "handshake", "{\"url\":\"https://gold.example/gold/handshake\",\"cb\":\"window.hs\"}");
        assertEquals("window.hs({\"result\":\"1\"});", page("window.hs("));
        // After a good handshake, the backend switches to a certificate from another CA. The load
        // must fail and no request may reach the server, so the check happens before any body goes
        // out.
        Backend.get().useOtherCa();
        int sent = Backend.get().requests().size();
        call(network, "load", "{\"action\":\"httpRequestAsync\",\"url\":\"https://gold.example/gold/price\",\"type\":\"POST\","
                + "\"data\":\"symbol=AU9999\",\"s\":\"window.ok\",\"f\":\"window.fail\",\"k\":\"q1\"}");
        // Only the prefix up to -102 is matched; page() here just waits for that failure to
        // arrive.
        page("window.fail(\"q1\",\"{\\\"textStatus\\\":\\\"-102\\\"");
        assertEquals(sent, Backend.get().requests().size());
        assertTrue(Backend.get().api.libtc.received.isEmpty());
    }

    /**
     * The page connects to its push servers (the first one down: the service goes on to the
     * next), subscribes, unsubscribes and closes; the frames pushed on its subjects reach it; a lost
     * connection is subscribed again when the network comes back.
     */
    @Test
    public void pushFramesOnThePagesSubjectsReachThePageAfterFailingOverToTheNextServer() throws Exception {
        Activity container = openWebContainer();
        JsInterface push = bridge(container, "AndroidWebSocket");
        LibtcRoutes server = Backend.get().api.libtc;
        // push1 is marked down, so the connect must fail over to push2, the second entry of the
        // semicolon-separated server list.
        server.downPushHosts.add("push1.example");
        call(push, "register", "");
        call(push, "connect", "{\"server\":\"ws://push1.example;ws://push2.example\",\"subjects\":[\"AU9999\",\"AG9999\"]}");
        // The page hears _receive_func for AG9999 only once the service has connected and
        // subscribed. services keeps handing started intents to MessageService while it waits.
        services(() -> AppDriver.scripts(shown).stream().anyMatch(js -> js.contains("_receive_func") && js.contains("AG9999:")));
        assertTrue(page("window.plus.WebSocket._connect_success").length() > 0);

        call(push, "unsubscribe", "[\"AG9999\"]");
        // After the unsubscribe, the server's subscribed set must be exactly AU9999. A frame
        // pushed on AU9999 then reaches the page as the subject, a colon and the payload.
        services(() -> server.subscribed().equals(Collections.singleton("AU9999")));
        server.push("AU9999", "{\"price\":\"301.25\"}");
        services(() -> AppDriver.scripts(shown).stream().anyMatch(js -> js.contains("_receive_func('AU9999:{\"price\":\"301.25\"}')")));

        // the connection is lost (once the fail-over's retries are over); the network coming back has the service
        // subscribe again, before a ping would find it lost
        AppDriver.idle(java.time.Duration.ofSeconds(4));
        // Four idle seconds first let the fail-over's retries finish. The wait then makes sure
        // AU9999 is subscribed on the server before the drop.
        services(() -> MessageService.isSubscribed() && server.subscribed().contains("AU9999"));
        server.dropConnections();
        // Reconnection is timed from the drop: the CONNECTIVITY_ACTION broadcast must get AU9999
        // subscribed again within 10 seconds of uptime.
        long dropped = android.os.SystemClock.uptimeMillis();
        container.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        services(() -> server.subscribed().contains("AU9999"));
        assertTrue(android.os.SystemClock.uptimeMillis() - dropped < 10_000);

        // close must leave the server with no subscriptions at all.
        call(push, "close", "");
        services(() -> server.subscribed().isEmpty());
    }

    /** What the system does with the services the app starts (MessageService here), until the condition holds. */
    static void services(BooleanSupplier condition) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppDriver.until(() -> {
            // Drains every service intent started since the last poll; intents for other services
            // are dropped unhandled.
            for (Intent next; (next = app.getNextStartedService()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(MessageService.class.getName())) {
                    // One controller is kept across polls, so repeated starts reach the same
                    // MessageService instance; it is created on the first start.
                    if (service == null) {
                        service = Robolectric.buildService(MessageService.class, next).create();
                    }
                    // Each intent is delivered with flags 0 and start id 1.
                    service.withIntent(next).startCommand(0, 1);
                    // A service that stopped itself is destroyed and forgotten, so the next start
                    // builds and creates a fresh one.
                    if (shadowOf(service.get()).isStoppedBySelf()) {
                        service.destroy();
                        service = null;
                    }
                }
            }
            // The condition is checked after the drain, so it can depend on what the service did
            // for those intents.
            return condition.getAsBoolean();
        });
    }

    /**
     * Static, so it lives across services calls; only a service that stops itself sets it back to
     * null.
     */
    private static ServiceController<MessageService> service;

    /**
     * Reads the chart's current data at once, which may be null, for use in polling lambdas;
     * reflection errors become IllegalStateException.
     */
    static KChartData chartDataNow(ChartContainer view) {
        try {
            Field data = ChartView.class.getDeclaredField("data");
            data.setAccessible(true);
            return (KChartData) data.get(find(view, ChartView.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks up the field and the view once, then waits until ChartView's private data field is
     * non-null and returns it.
     */
    static KChartData chartData(ChartContainer view) throws Exception {
        Field data = ChartView.class.getDeclaredField("data");
        data.setAccessible(true);
        ChartView chart = find(view, ChartView.class);
        AppDriver.until(() -> {
            try {
                return data.get(chart) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return (KChartData) data.get(chart);
    }

    /** The chart as its window lays it out (the page placed it at 320x300 on screen). */
    static Bitmap draw(View view) {
        // Drawing needs a laid-out view, since a zero width or height would make createBitmap
        // throw.
        assertTrue(AppDriver.onScreen(view));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The page of the web container, whose scripts page() reads. */
    private static WebView shown;

    /** The H5 home as the host's trading jump opens it. */
    static Activity openWebContainer() {
        Activity container = AppDriver.openH5Home();
        shown = AppDriver.page(container);
        return container;
    }

    /** Runs the app until the page was given a script that contains the call; returns the first such. */
    static String page(String call) {
        // Polls until some script contains the text and returns the first match, so calls with the
        // same text return the same script; the tests use distinct keys such as q1 and q2.
        AppDriver.until(() -> AppDriver.scripts(shown).stream().anyMatch(js -> js.contains(call)));
        return AppDriver.scripts(shown).stream().filter(js -> js.contains(call)).findFirst().get();
    }

    static String call(JsInterface bridge, String method, String json) {
        return AppDriver.execute(bridge, method, json);
    }

    static JsInterface bridge(Activity container, String name) {
        return AppDriver.bridge(AppDriver.page(container), name);
    }

    /**
     * Searches depth-first, the parent before its children, and returns the first view of the
     * type, or null when there is none.
     */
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
