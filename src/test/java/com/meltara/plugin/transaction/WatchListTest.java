/*
 * Covers the watch list page, the first sub-page of the trade tab's quotes. It checks that the
 * list shows a signed-in user's picks with live prices, that picks are added, reordered and
 * removed through the add and edit screens, and that a signed-out user is sent to sign in first.
 * saved reads what the stub backend has stored, so every change is checked on the server side
 * rather than only on screen. back replays main's return to the front after a pushed screen
 * closes, and that return is what the final title checks depend on.
 */
package com.meltara.plugin.transaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuoteView;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.choice.OptionChoiceActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class WatchListTest {

    /** The watch list page (自选), the first of the trade tab's quotes. */
    static View watchList(Activity main) {
        Fragment quotes = TradeTabTest.openTradeTab(main).getChildFragmentManager().getFragments().get(0);
        // The first child of the quotes fragment is taken as the watch list page, so this relies
        // on the child fragment order.
        return quotes.getChildFragmentManager().getFragments().get(0).getView();
    }

    /**
     * Walks the view tree depth first in child order, so the cards come out in the order they are
     * laid out. A card's own children are not searched.
     */
    static List<TradeQuoteView> cards(View view) {
        List<TradeQuoteView> found = new ArrayList<>();
        if (view instanceof TradeQuoteView) {
            found.add((TradeQuoteView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(cards(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String titles(View page) {
        StringBuilder titles = new StringBuilder();
        for (TradeQuoteView card : cards(page)) {
            titles.append(text(card, R.id.title)).append(' ');
        }
        return titles.toString();
    }

    /**
     * Reads the stub backend's stored list for the test account's uid. It can be null before
     * anything has been stored, which is why the first wait on it checks for null.
     */
    static List<String> saved() {
        return Backend.get().api.trade.watchLists.get(Backend.get().api.accounts.find("13800000000").uid);
    }

    /** Opens the screen the watch list's add or edit row starts, as the user taps it. */
    static Activity tap(Activity main, View page, int row) {
        AppDriver.tap(page.findViewById(row));
        return AppDriver.open(shadowOf(main).getNextStartedActivity());
    }

    /** The user leaves the screen on top and main comes back to the front. */
    static void back(Activity main, Activity top) {
        // Only the top screen is closed. Main's return to the front is played by calling its
        // lifecycle callbacks in the order pause, stop, restart, start, resume. The idle
        // afterwards lets any work these callbacks post run before the titles are read.
        top.onBackPressed();
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        AppDriver.idle(Duration.ZERO);
    }

    /** A signed-in user's watch list shows the picked products with prices that move; a card opens its trade page. */
    @Test
    public void watchListShowsThePicksLiveAndOpensTheirTradePages() throws Exception {
        AppDriver.signIn();
        Activity main = AppDriver.startToMain();
        View page = watchList(main);
        // The titles are joined with trailing spaces, in the order the picks are laid out.
        AppDriver.until(() -> titles(page).equals("人民币账户黄金 美元账户黄金 欧元/美元 黄金9999 "));
        TradeQuoteView gold = cards(page).get(0);
        String first = text(gold, R.id.quote);
        // The first card's quote must change from the value first seen, which shows that pushed
        // prices reach the watch list.
        AppDriver.until(() -> !text(gold, R.id.quote).equals(first));
        AppDriver.tap(gold);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.talvivex.android.cmb.HomeActivity", started.getComponent().getClassName());
        JSONObject request = new JSONObject(started.getStringExtra("data")).getJSONObject("data");
        assertEquals("XAU/CNY", request.getString("productId"));
        assertEquals("MARGIN_GOL", request.getString("instrumentId"));
    }

    /** The add row opens the instrument list with the picks ticked; ticking another keeps it in the watch list, and a pick
     *  ticked in the search stays ticked as the user types on. */
    @Test
    public void pickingAnInstrumentAddsItToTheWatchList() {
        AppDriver.signIn();
        Activity main = AppDriver.startToMain();
        View page = watchList(main);
        AppDriver.until(() -> cards(page).size() == 4);
        Activity choice = tap(main, page, R.id.ll_add);
        RecyclerView list = choice.findViewById(R.id.recycler_view);
        AppDriver.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("XAU/CNY", text(AppDriver.row(list, 0), R.id.tv_name_en));
        // XAU/CNY is already a pick, so its tick is set, while the silver row at index 2 starts
        // unticked.
        assertEquals(true, AppDriver.row(list, 0).findViewById(R.id.iv_check).isSelected());
        View silver = AppDriver.row(list, 2);
        assertEquals("XAG/CNY", text(silver, R.id.tv_name_en));
        assertEquals(false, silver.findViewById(R.id.iv_check).isSelected());
        AppDriver.tap(silver);
        // Tapping the row is enough to send the pick to the server. The wait polls the stored list
        // until XAG/CNY appears.
        AppDriver.until(() -> saved() != null && saved().contains("XAG/CNY"));
        AppDriver.tap(choice.findViewById(R.id.search_button));
        TextView query = choice.findViewById(R.id.search_src_text);
        RecyclerView found = choice.findViewById(R.id.recycler_view_filter);
        query.append("XAG");
        // With the query XAG, row 1 of the filtered list is expected to be XAG/USD, as the checks
        // after typing "/" confirm.
        AppDriver.tap(AppDriver.row(found, 1));
        AppDriver.until(() -> saved().contains("XAG/USD"));
        // Typing on to XAG/ refilters the list. The row must keep its tick, and it must still be
        // at index 1.
        query.append("/");
        assertEquals("XAG/USD", text(AppDriver.row(found, 1), R.id.tv_name_en));
        assertEquals(true, AppDriver.row(found, 1).findViewById(R.id.iv_check).isSelected());
        back(main, choice);
        AppDriver.until(() -> titles(page).contains("人民币账户白银"));
    }

    /** The edit row lists the picks; dragging one down reorders them and deleting one drops it, each kept by the server. */
    @Test
    public void editingReordersAndRemovesPicks() {
        AppDriver.signIn();
        Activity main = AppDriver.startToMain();
        View page = watchList(main);
        AppDriver.until(() -> cards(page).size() == 4);
        Activity edit = tap(main, page, R.id.ll_edit);
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        AppDriver.until(() -> list.getAdapter().getItemCount() == 4);
        drag(list, 0, 1);
        // Dragging row 0 onto row 1 swaps the first two picks, so XAU/CNY, XAU/USD, EUR/USD,
        // Au99.99 becomes XAU/USD, XAU/CNY, EUR/USD, Au99.99.
        AppDriver.until(() -> Arrays.asList("XAU/USD", "XAU/CNY", "EUR/USD", "Au99.99").equals(saved()));
        // After the swap, index 2 is EUR/USD, so deleting it leaves three picks in the same order.
        AppDriver.tap(AppDriver.row(list, 2).findViewById(R.id.fl_delete));
        AppDriver.until(() -> Arrays.asList("XAU/USD", "XAU/CNY", "Au99.99").equals(saved()));
        back(main, edit);
        AppDriver.until(() -> titles(page).equals("美元账户黄金 人民币账户黄金 黄金9999 "));
    }

    /** Signed out, the watch list is empty and adding asks the user to sign in first; signed in, the instrument list opens. */
    @Test
    public void signedOutTheWatchListIsEmptyAndAddingAsksForSignIn() {
        Activity main = AppDriver.startToMain();
        View page = watchList(main);
        AppDriver.until(() -> page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, cards(page).size());
        AppDriver.tap(page.findViewById(R.id.btn_add));
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.meltara.plugin.signin.ui.main.MainActivity", signIn.intent.getComponent().getClassName());
        // Drains the plain queue of started activities, so that the final check reads only the
        // start triggered by the sign-in result.
        shadowOf(main).getNextStartedActivity();
        AppDriver.signIn();
        // A state of 0 with no token is enough here, because AppDriver.signIn has already signed
        // the account in.
        shadowOf(main).receiveResult(signIn.intent, 1000, new Intent().putExtra("state", 0));
        AppDriver.idle(Duration.ZERO);
        assertEquals(OptionChoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger holds the row down, then moves it onto the target row and lets go. */
    static void drag(RecyclerView list, int from, int to) {
        View start = AppDriver.row(list, from);
        View end = AppDriver.row(list, to);
        float x = start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        // The finger ends a quarter of a row below the target's centre. For example, with
        // 100-pixel rows at tops 0 and 100, y is 50 and endY is 175.
        float endY = end.getTop() + end.getHeight() / 2f + end.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 700 ms keeps the finger down longer than Android's default long-press
        // timeout before it moves.
        AppDriver.idle(Duration.ofMillis(700));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps cover the distance; in the example each step is 12.5 pixels. The
            // down time stays fixed, so all events form one gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / 10, 0));
            AppDriver.idle(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
        // The idle after lifting lets the drop settle before the caller polls the server.
        AppDriver.idle(Duration.ofMillis(500));
    }
}
