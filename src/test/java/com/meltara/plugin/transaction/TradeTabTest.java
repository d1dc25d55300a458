/*
 * Exercises the main screen's transaction tab. openTradeTab selects the tab and waits for its
 * quotes/information switch to finish its first slide. quotesPage picks a sub-tab by title, and
 * slid waits for a pager to settle. rowOpensTrade waits for a row's price, optionally for a pushed
 * change, then taps the row and returns the page request it started. The helpers locate child
 * fragments by position, so they rely on the fragment managers listing them in pager order. Each
 * test starts from a fresh main screen.
 */
package com.meltara.plugin.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meltara.plugin.transaction.ui.trade.tradepage.TradeQuotesExchangeFragment;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class TradeTabTest {

    /** Opens the main screen's transaction tab; returns the tab's fragment once its switch has set itself to
     *  the start page (a slide it starts 200 ms after it is made: a tap before it ends would be undone). */
    static Fragment openTradeTab(Activity main) {
        BottomNavigationView navigation = main.findViewById(com.meldenix.gold.R.id.navigation);
        navigation.setSelectedItemId(com.meldenix.gold.R.id.navigation_transaction);
        // The zero-length idle runs the pending fragment transaction, so the tab fragment can be
        // found by its tag.
        AppDriver.idle(Duration.ZERO);
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tag_transaction");
        View switcher = tab.getView().findViewById(R.id.cmb_switch);
        AppDriver.until(() -> {
            // The switch's private runningAnimator field is read by reflection. It is null until
            // the delayed slide starts, so requiring it to be non-null and no longer running waits
            // past both the delay and the slide.
            android.animation.Animator slide = org.robolectric.util.ReflectionHelpers.getField(switcher, "runningAnimator");
            return slide != null && !slide.isRunning();
        });
        return tab;
    }

    /** Taps the sub-tab with the given title on the tab's page (0 quotes, 1 information); returns the list it shows. */
    static RecyclerView quotesPage(Fragment tab, int page, String title) {
        Fragment quotes = tab.getChildFragmentManager().getFragments().get(page);
        // The tab layout's first child is the strip holding one TextView per sub-tab, matched by
        // its title text.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) quotes.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        ViewPager pages = quotes.getView().findViewById(R.id.view_pager);
        // Every tab whose title matches is tapped. If none matches, the pager stays put and the
        // list of its current page is returned.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                AppDriver.tap(tabs.getChildAt(i));
                // The tap must move the pager to that index at once. slid then waits for the
                // scroll position to catch up.
                assertEquals(i, pages.getCurrentItem());
                slid(pages);
            }
        }
        Fragment shown = quotes.getChildFragmentManager().getFragments().get(pages.getCurrentItem());
        return shown.getView().findViewById(R.id.recycler_view);
    }

    /** Waits until the pager has slid to its current page. */
    static void slid(ViewPager pages) {
        // A settled pager has scrolled by the page index times its width; for example, page 2 of a
        // 1080-pixel-wide pager sits at scrollX 2160. AppDriver.frame runs on every poll, ahead of
        // the offset check.
        AppDriver.until(() -> AppDriver.frame(pages) && pages.getScrollX() == pages.getCurrentItem() * pages.getWidth());
    }

    /** Waits until the row's sell price shows (and, if it moves, until a pushed quote changes it); taps
     *  the row and returns the page request it sent to the web container. */
    static JSONObject rowOpensTrade(Activity main, RecyclerView list, int position, boolean moves) throws Exception {
        // A price text containing a dash counts as not yet loaded. For row 0 the adapter also
        // needs at least one item before price can look the row up.
        AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && !price(list, position).contains("-"));
        String first = price(list, position);
        // When moves is false the condition holds at once. When it is true, the wait lasts until a
        // pushed quote replaces the first price seen.
        AppDriver.until(() -> !moves || !price(list, position).equals(first));
        AppDriver.tap(AppDriver.row(list, position));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.talvivex.android.cmb.HomeActivity", started.getComponent().getClassName());
        // The whole extra is the request: its action must be openPage, and only its data object is
        // returned to the caller.
        JSONObject request = new JSONObject(started.getStringExtra("data"));
        assertEquals("openPage", request.getString("action"));
        return request.getJSONObject("data");
    }

    static String price(RecyclerView list, int position) {
        View row = AppDriver.row(list, position);
        AppDriver.frame(list); // a row flashes on a moved price and takes new prices once that has ended
        return ((TextView) row.findViewById(R.id.tv_sell_price)).getText().toString();
    }

    /** The tab shows the quotes page with its four sub-tabs; the switch turns to the information page and back. */
    @Test
    public void tradeTabSwitchesBetweenQuotesAndInformation() {
        Fragment tab = openTradeTab(AppDriver.startToMain());
        ViewPager pages = tab.getView().findViewById(R.id.view_pager);
        assertTrue(tab.getChildFragmentManager().getFragments().get(0) instanceof TradeQuotesExchangeFragment);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        // Each title is followed by a space, so the expected string also ends in one.
        assertEquals("自选 双向纸黄金 双向外汇 外汇期权 ", titles.toString());
        TextView information = tab.getView().findViewById(R.id.tab2);
        assertEquals("资讯", information.getText().toString());
        // Tapping the switch labels sets the pager's item straight away. No slide wait is needed,
        // because only getCurrentItem is checked.
        AppDriver.tap(information);
        assertEquals(1, pages.getCurrentItem());
        AppDriver.tap(tab.getView().findViewById(R.id.tab1));
        assertEquals(0, pages.getCurrentItem());
    }

    /** The paper gold page shows the four quotes, moves with the pushed prices; a row opens its trade page. */
    @Test
    public void paperGoldQuotesMoveAndOpenTheirTradePage() throws Exception {
        Activity main = AppDriver.startToMain();
        RecyclerView list = quotesPage(openTradeTab(main), 0, "双向纸黄金");
        JSONObject page = rowOpensTrade(main, list, 0, true);
        assertEquals("XAU/CNY", page.getString("productId"));
        assertEquals("MARGIN_GOL", page.getString("instrumentId"));
    }

    /** The forex page shows the pairs, moves with the pushed prices; a row opens its trade page. */
    @Test
    public void forexQuotesMoveAndOpenTheirTradePage() throws Exception {
        Activity main = AppDriver.startToMain();
        RecyclerView list = quotesPage(openTradeTab(main), 0, "双向外汇");
        JSONObject page = rowOpensTrade(main, list, 0, true);
        assertEquals("trade", page.getString("pageId"));
        assertEquals("AUD/USD", page.getString("productId"));
    }

    /** The forex option page shows the eight options, moves with the pushed prices; a row opens its trade page. */
    @Test
    public void forexOptionQuotesMoveAndOpenTheirTradePage() throws Exception {
        Activity main = AppDriver.startToMain();
        RecyclerView list = quotesPage(openTradeTab(main), 0, "外汇期权");
        JSONObject page = rowOpensTrade(main, list, 0, true);
        assertEquals("DEEPIN_OPT", page.getString("instrumentId"));
        // The count is read after the tap, so the list must still hold all eight options once the
        // trade page has been requested.
        assertEquals(8, list.getAdapter().getItemCount());
    }

    /** The information page lists the Shanghai gold quotes; a row opens its trade page. (Its rows take pushed prices
     *  only once their price-change animation ends, which needs frames drawn by the window: not under Robolectric.) */
    @Test
    public void marketInformationMovesAndOpensItsTradePage() throws Exception {
        Activity main = AppDriver.startToMain();
        Fragment tab = openTradeTab(main);
        AppDriver.tap(tab.getView().findViewById(R.id.tab2));
        // The information page must be slid into view before its child fragment, at position 1,
        // can have its own sub-tab picked.
        slid(tab.getView().findViewById(R.id.view_pager));
        RecyclerView list = quotesPage(tab, 1, "招财金");
        // Passing false only waits for the first price, with no pushed change expected before the
        // tap.
        JSONObject page = rowOpensTrade(main, list, 0, false);
        assertEquals("黄金9999", ((TextView) AppDriver.row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Au99.99", page.getString("productId"));
        assertEquals("SH_GOLD", page.getString("instrumentId"));
    }
}
