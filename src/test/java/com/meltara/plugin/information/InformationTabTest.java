/*
 * Tests the information tab and holds the helpers page, opened and untilText, which CalendarTest
 * imports statically. page reaches a sub-page the way a user would: through the bottom navigation,
 * then the ViewPager. It then finds that page's fragment in the tab fragment's child manager by
 * the tag FragmentPagerAdapter gives it, and waits until the fragment's view lies fully in the
 * window. opened drains the application's queue of started activities up to the first intent for a
 * class and runs it through AppDriver. Every wait polls with AppDriver.until, so no step assumes
 * the backend's replies have already arrived.
 */
package com.meltara.plugin.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class InformationTabTest {

    /**
     * The information tab's page at a position, selected as a user does (without the slide, which moves only as
     * the window draws), once its view lies in the window.
     */
    static View page(Activity main, int position) {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Selecting by item id runs the navigation listener, as a tap on the item does.
        navigation.setSelectedItemId(R.id.navigation_information);
        // The pager exists only once the information fragment has inflated its view, so it is
        // looked up after this wait.
        AppDriver.until(() -> main.findViewById(R.id.information_view_pager) != null);
        ViewPager pager = main.findViewById(R.id.information_view_pager);
        // False jumps straight to the page, without the slide that only advances as the window
        // draws.
        pager.setCurrentItem(position, false);
        // The information tab's fragment sits under the tag "tag_information"; the pager's pages
        // are children of its child fragment manager.
        android.support.v4.app.Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tag_information");
        // The tag FragmentPagerAdapter gives each page: "android:switcher:", the pager's id, ":",
        // the position, so position 4 ends in ":4".
        String tag = "android:switcher:" + R.id.information_view_pager + ":" + position;
        // Both checks are needed: a fragment that has been added but has not yet created its view
        // still returns a null view.
        AppDriver.until(() -> tab.getChildFragmentManager().findFragmentByTag(tag) != null
                && tab.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        View view = tab.getChildFragmentManager().findFragmentByTag(tag).getView();
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect is true as soon as any part shows; also requiring the visible width
        // to equal the view's width waits until the page is no longer clipped at the window's
        // edge.
        AppDriver.until(() -> view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth());
        return view;
    }

    /** The next screen the app started, of the given class, opened as the system would. */
    static Activity opened(Class<? extends Activity> type) {
        // A one-slot array lets the lambda record the match, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        AppDriver.until(() -> {
            // Started intents that don't match are consumed and lost to later
            // getNextStartedActivity calls; the loop stops at the match, so intents after it stay
            // queued.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return AppDriver.open(found[0]);
    }

    static void untilText(Activity activity, int id, String text) {
        // Keeps polling while the view is missing or its text differs, and the text must match
        // exactly.
        AppDriver.until(() -> activity.findViewById(id) != null && text.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }

    /** The tab shows its sub-tabs; the host's broadcasts and the home's "more news" pick the page. */
    @Test
    public void tabShowsSubTabsAndFollowsTheHost() {
        Activity main = AppDriver.startToMain();
        page(main, 0);
        ViewPager pages = main.findViewById(R.id.information_view_pager);
        TabLayout tabs = main.findViewById(R.id.information_tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // Each title is followed by one space, so the expected string ends with a space; the
        // titles' order is checked as well.
        assertEquals("实时快讯 独家 分析师看市场 财经要闻 财经日历 智能解读 新手学堂 ", titles.toString());

        // The key "exclusive_news" selects page 1, and an unknown key falls back to page 0.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_information").putExtra("key_type", "exclusive_news"));
        AppDriver.until(() -> pages.getCurrentItem() == 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_information").putExtra("key_type", "unknown"));
        AppDriver.until(() -> pages.getCurrentItem() == 0);

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        // A zero idle runs the pending main-looper work, so the home page's views are attached
        // before the click.
        AppDriver.idle(Duration.ZERO);
        main.findViewById(R.id.home_more_news).performClick();
        // The home page's "more news" lands on page 3, the recommended feed.
        AppDriver.until(() -> pages.getCurrentItem() == 3);
    }

    /** The recommended feed shows banners, fast news and articles; an article opens its detail. */
    @Test
    public void feedShowsBannersAndOpensArticles() {
        Activity main = AppDriver.startToMain();
        View feed = page(main, 3);
        ViewPager banners = feed.findViewById(R.id.choice_banner_pager);
        ViewGroup articles = feed.findViewById(R.id.choice_product_list);
        // Waits for both the banner adapter and the two article rows before anything is counted.
        AppDriver.until(() -> banners.getAdapter() != null && articles.getChildCount() == 2);
        assertEquals(2, banners.getAdapter().getCount());
        ViewGroup groups = feed.findViewById(R.id.choice_group_list);
        assertEquals(3, groups.getChildCount());
        for (int i = 0; i < groups.getChildCount(); i++) {
            assertTrue(((TextView) groups.getChildAt(i)).getText().length() > 0); // a row without a title shows its text
        }
        AppDriver.tap(banners.getChildAt(0));
        // A banner starts its web screen directly, so the intent is read from the queue instead of
        // through opened.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.example/activity/gold-week", web.getStringExtra("url"));

        AppDriver.tap(articles.getChildAt(0));
        Activity detail = opened(com.meltara.plugin.information.ui.information.detail.InformationDetailActivity.class);
        untilText(detail, R.id.detail_title, "黄金周交易时间调整公告");
    }

    /** The recommended feed that fails on a first start (nothing cached) shows the error page with its retry, not a blank page. */
    @Test
    public void failedFeedWithNothingCachedShowsTheErrorPage() {
        // Every GET on the news route now answers a 500 error; as the app starts fresh there is no
        // cached feed to fall back on.
        Backend.get().api.route("GET", "news", call -> Backend.get().api.error(500, "SERVER_ERROR", "服务繁忙"));
        Activity main = AppDriver.startToMain();
        View feed = page(main, 3);
        java.util.ArrayList<View> retry = new java.util.ArrayList<>();
        AppDriver.until(() -> {
            // findViewsWithText adds its matches to `retry`, so each poll may append duplicates;
            // only the first match is checked for being on screen.
            feed.findViewsWithText(retry, main.getString(R.string.retry), View.FIND_VIEWS_WITH_TEXT);
            return !retry.isEmpty() && AppDriver.onScreen(retry.get(0));
        });
    }

    /** Fast news loads page after page as the list scrolls; an analysis opens its detail. */
    @Test
    public void fastNewsPagesAndOpensAnalysis() {
        Activity main = AppDriver.startToMain();
        RecyclerView list = page(main, 0).findViewById(R.id.fast_news_recycler_view);
        AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 10);
        // Each round binds the last row, which should load the next page; awaitRequests then waits
        // with `seen` as the number of short-news requests carrying start_time, so three rounds
        // expect three follow-up pages.
        for (int seen = 1; seen <= 3; seen++) {
            AppDriver.until(() -> { // a page arriving meanwhile moves the last row on
                try {
                    return AppDriver.row(list, list.getAdapter().getItemCount() - 1) != null;
                } catch (AssertionError notYet) {
                    return false;
                }
            });
            AppDriver.awaitRequests("GET /api/news/short?start_time=", seen);
        }
        // Counts the rows that share row 1's view type, taken as the news-item type, so rows of
        // other types are left out; 25 are expected once all pages have arrived.
        AppDriver.until(() -> {
            int items = 0;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                items += list.getAdapter().getItemViewType(i) == list.getAdapter().getItemViewType(1) ? 1 : 0;
            }
            return items == 25;
        });

        // Scrolls so that row 1 is bound before its analysis button is tapped.
        list.scrollToPosition(1);
        AppDriver.tap(AppDriver.row(list, 1).findViewById(R.id.short_news_analysis_button));
        Activity analysis = opened(com.meltara.plugin.information.ui.choice.analysis.ShortNewsAnalysisActivity.class);
        untilText(analysis, R.id.short_news_content, "美国初请失业金人数低于预期(1)");
        assertEquals(1, ((ViewGroup) analysis.findViewById(R.id.short_news_history_list)).getChildCount());
        assertEquals(2, ((ViewGroup) analysis.findViewById(R.id.short_news_related_list)).getChildCount());
    }

    /** The analyses page, from the home's strip, opens the fast news analysis and the calendar event it names. */
    @Test
    public void analysesOpenTheirEvents() {
        Activity main = AppDriver.startToMain();
        // The home page's analysis strip opens the information tab at page 5 on its own, with no
        // call to page().
        main.findViewById(R.id.home_analysis_description).performClick();
        AppDriver.until(() -> main.findViewById(R.id.information_view_pager) != null);
        ViewPager pages = main.findViewById(R.id.information_view_pager);
        AppDriver.until(() -> pages.getCurrentItem() == 5);
        ViewGroup rows = pages.findViewById(R.id.descriptions_container);
        AppDriver.until(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        // Row 0 names fast news "s1" and row 1 the calendar event "1"; each opened screen is
        // checked through its "id" extra.
        assertEquals("s1", opened(com.meltara.plugin.information.ui.choice.analysis.ShortNewsAnalysisActivity.class).getIntent().getStringExtra("id"));
        rows.getChildAt(1).performClick();
        assertEquals("1", opened(com.meltara.plugin.information.ui.calendar.detail.CalendarDetailActivity.class).getIntent().getStringExtra("id"));
    }
}
