/*
 * Taps home shortcuts and follows where each one lands. Some swap a plug-in fragment into the main
 * container, some turn the information pager to a named page, and some start the web, message or
 * trading activities. shown finds the fragment on screen, click brings a view on screen before
 * tapping it, and homeTab returns to home between shortcuts, because each shortcut leaves another
 * tab showing.
 */
package com.meldenix.gold.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.ui.message.MsgCenterActivity;
import com.meldenix.gold.view.webview.CustomWebViewActivity;
import com.meltara.plugin.information.ui.main.NewInformationFragment;
import com.meltara.plugin.signin.ui.main.MainActivity;
import com.meltara.plugin.transaction.plugin.TradeQuotesInfoFragment;
import com.meltara.plugin.transaction.plugin.TransactionFragment;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class HomeShortcutsTest {

    /**
     * Returns the first visible fragment that has a container id, skipping fragments added without
     * a container (id 0). Returns null when none is visible.
     */
    private static Fragment shown(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() != 0) {
                return f;
            }
        }
        return null;
    }

    /**
     * Scrolls the view into its window as a user would, taps it and lets what it opens settle. A
     * pager slides to the page a shortcut opens as its window draws frames, which Robolectric
     * doesn't draw by itself: the window is drawn here (AppDriver.frame) until the view is on screen.
     */
    private static void click(Activity main, int id) {
        View view = main.findViewById(id);
        // Each poll asks the view's ancestors to scroll its whole rectangle into view immediately
        // and then draws a frame. The loop ends only once the view is on screen.
        AppDriver.until(() -> {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            return AppDriver.frame(view) && AppDriver.onScreen(view);
        });
        AppDriver.tap(view);
    }

    private static void homeTab(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        // Idling lets the tab switch settle before the next shortcut view is looked up.
        AppDriver.idle(Duration.ZERO);
    }

    /** The shortcuts open the plug-ins' tabs on the page they name. */
    @Test
    public void shortcutsOpenInformationPagesTradeTabAndMessages() {
        Activity main = AppDriver.startToMain();
        Fragment home = shown(main);
        // Home nests the trade quotes fragment in its own child fragment manager, under
        // trade_quote_container.
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.trade_quote_container) instanceof TradeQuotesInfoFragment);

        click(main, R.id.home_shortcut_calender);
        assertTrue(shown(main) instanceof NewInformationFragment);
        // The pager exists only once the information fragment is shown. This same pager object is
        // read again after the newbie class tap, so that shortcut must reuse the fragment that is
        // already there.
        ViewPager pages = main.findViewById(R.id.information_view_pager);
        assertEquals("财经日历", pages.getAdapter().getPageTitle(pages.getCurrentItem()).toString());

        // The newbie class opens the school page, whose lectures open as web pages.
        homeTab(main);
        click(main, R.id.home_shortcut_newbie_class);
        assertEquals("新手学堂", pages.getAdapter().getPageTitle(pages.getCurrentItem()).toString());
        // Earlier taps may have started activities; clearing the queue makes the next intent the
        // one the lecture tap starts.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.school_raiders);
        Intent lecture = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), lecture.getComponent().getClassName());
        // The web page gets its title through the title extra, taken from the school_raiders
        // string.
        assertEquals(main.getString(R.string.school_raiders), lecture.getStringExtra("title"));

        homeTab(main);
        click(main, R.id.home_market_center);
        // Market center changes tab instead of starting an activity, so the check is on the shown
        // fragment.
        assertTrue(shown(main) instanceof TransactionFragment);

        homeTab(main);
        shadowOf(main).clearNextStartedActivities();
        // Clearing first guarantees that the intent read next comes from the message tap.
        click(main, R.id.message);
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A trading shortcut asks for log-in first, then opens its page in the trading container. */
    @Test
    public void tradingShortcutIsGatedByLoginThenOpensTheTradingPage() throws Exception {
        Activity main = AppDriver.startToMain();
        shadowOf(main).clearNextStartedActivities();
        // Signed out, this shortcut starts the sign-in plug-in's MainActivity instead of trading.
        click(main, R.id.home_shortcut_hold_position);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());

        AppDriver.signIn();
        DataFetcher store = CMBGoldApplication.get().getComponent().getCommonProvider();
        // The second tap relies on more than signing in: both account flags are set on the shared
        // DataFetcher first.
        store.setYWTAccount(true);
        store.setIsOpenAccount(true);
        click(main, R.id.home_shortcut_hold_position);
        Intent trading = shadowOf(main).getNextStartedActivity();
        // The trading activity is addressed by class name in the app's own package.
        assertEquals("com.talvivex.android.cmb.HomeActivity", trading.getComponent().getClassName());
        assertEquals("com.meldenix.gold", trading.getComponent().getPackageName());
        // The page request travels as JSON in the data extra, with action openPage and pageId
        // nested one level down under data.
        JSONObject data = new JSONObject(trading.getStringExtra("data"));
        assertEquals("openPage", data.getString("action"));
        assertEquals("position", data.getJSONObject("data").getString("pageId"));
    }
}
