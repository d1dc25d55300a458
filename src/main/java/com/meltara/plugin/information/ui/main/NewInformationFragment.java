/*
 * Hosts the information tab's pages in a ViewPager under a TabLayout. Each position holds a page
 * id from PAGES: the adapter builds that page through createPage, takes its title from TITLES and
 * reports the id to analytics when it is selected. onViewCreated wires a TabSwitcher and, once the
 * pager has its pages, lets it pick the starting page from the arguments. Its callbacks arrive as
 * the showX methods, which showPage turns from page id into pager position. onDestroyView
 * unregisters and drops the switcher, which also cancels a start selection that has not run yet.
 */
package com.meltara.plugin.information.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.navigation.TabSwitcher;
import com.meltara.plugin.information.ui.base.BaseFragment;
import com.meltara.plugin.information.ui.calendar.CalendarFragment;
import com.meltara.plugin.information.ui.choice.ChoiceFragment;
import com.meltara.plugin.information.ui.choice.fast.FastNewsFragment;
import com.meltara.plugin.information.ui.exclusive.ExclusiveFragment;
import com.meltara.plugin.information.ui.exclusive.MarketFragment;
import com.meltara.plugin.information.ui.school.NoviceSchoolFragment;
import com.meldenix.gold.common.util.AnalyticsHelperKt;
import com.meldenix.gold.ui.analyses.AnalysesDetailFragment;

/**
 * The information tab of the host: a tab strip over a pager with the news pages. It opens on the
 * page named by the "key_type" argument and follows the host's "action_information" broadcasts
 * through TabSwitcher while its view exists.
 */
public class NewInformationFragment extends BaseFragment implements TabSwitcher.TabCallback, TabSwitcher.TabHost {

    /** Positions as AnalyticsHelperKt.trackNewsTab counts them. */
    private static final int PAGE_FAST_NEWS = 0;
    private static final int PAGE_EXCLUSIVE = 1;
    private static final int PAGE_MARKET = 2;
    private static final int PAGE_NEWS = 3;
    private static final int PAGE_CALENDAR = 4;
    private static final int PAGE_ANALYSIS = 5;
    private static final int PAGE_SCHOOL = 6;

    /**
     * Tab order: position i shows page PAGES[i]. TITLES is indexed by the same position, so both
     * arrays must keep the same length and order whenever tabs are moved or added.
     */
    private static final int[] PAGES = {PAGE_FAST_NEWS, PAGE_EXCLUSIVE, PAGE_MARKET, PAGE_NEWS, PAGE_CALENDAR, PAGE_ANALYSIS, PAGE_SCHOOL};

    private static final int[] TITLES = {
            R.string.information_tab_fast_news,
            R.string.information_tab_exclusive,
            R.string.information_tab_market,
            R.string.information_tab_news,
            R.string.information_tab_calendar,
            R.string.information_tab_analysis,
            R.string.home_newbie_class};

    private ViewPager pager;
    private TabSwitcher tabSwitcher;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_information, container, false);
        pager = view.findViewById(R.id.information_view_pager);
        TabLayout tabs = view.findViewById(R.id.information_tab_layout);

        // A limit equal to the page count keeps every page attached once created, so moving
        // between tabs does not tear down a page's view.
        pager.setOffscreenPageLimit(PAGES.length);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when the child fragment manager has
                // none for that position, so createPage runs once per position while those child
                // fragments exist.
                return createPage(PAGES[position]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getContext().getString(TITLES[position]);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page id is reported, not the position; the two coincide only because PAGES
                // lists ids 0 to 6 in order.
                AnalyticsHelperKt.trackNewsTab(PAGES[position]);
            }
        });
        tabs.setupWithViewPager(pager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Host and callback are set before register so both are in place before anything can
        // arrive through the switcher.
        tabSwitcher = new TabSwitcher(getContext());
        tabSwitcher.setHost(this);
        tabSwitcher.setCallback(this);
        tabSwitcher.register();
        // Selected once the pager has added its pages: a page loads when it becomes the visible
        // one while resumed, so selecting it earlier would leave it empty.
        view.post(() -> {
            // The view can be destroyed before the posted runnable runs; onDestroyView has then
            // set tabSwitcher to null, and the selection is skipped.
            if (tabSwitcher != null) {
                tabSwitcher.selectTab(getArguments());
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (tabSwitcher != null) {
            // Matches the register in onViewCreated, so a fragment whose view is gone receives no
            // more tab switches.
            tabSwitcher.unregister();
            tabSwitcher = null;
        }
        super.onDestroyView();
    }

    /**
     * Maps a page id to a new fragment; PAGE_FAST_NEWS and any id without a case fall to the
     * default FastNewsFragment.
     */
    private Fragment createPage(int page) {
        switch (page) {
            case PAGE_EXCLUSIVE:
                return new ExclusiveFragment();
            case PAGE_MARKET:
                return new MarketFragment();
            case PAGE_NEWS:
                return new ChoiceFragment();
            case PAGE_CALENDAR:
                return new CalendarFragment();
            case PAGE_ANALYSIS:
                return new AnalysesDetailFragment();
            case PAGE_SCHOOL:
                return new NoviceSchoolFragment();
            default:
                return new FastNewsFragment();
        }
    }

    /**
     * Pages that this pager does not hold are ignored.
     */
    private void showPage(int page) {
        // Searches PAGES for the id to find its position: showPage(PAGE_CALENDAR) finds 4 at index
        // 4 and calls setCurrentItem(4). pager is null only before onCreateView has run.
        for (int i = 0; i < PAGES.length; i++) {
            if (PAGES[i] == page && pager != null) {
                pager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * TabSwitcher.TabCallback entries: each passes its page id to showPage.
     */
    @Override
    public void showFastNews() {
        showPage(PAGE_FAST_NEWS);
    }

    @Override
    public void showExclusiveNews() {
        showPage(PAGE_EXCLUSIVE);
    }

    @Override
    public void showNews() {
        showPage(PAGE_NEWS);
    }

    @Override
    public void showCalendar() {
        showPage(PAGE_CALENDAR);
    }

    @Override
    public void showAnalysis() {
        showPage(PAGE_ANALYSIS);
    }

    @Override
    public void showSchool() {
        showPage(PAGE_SCHOOL);
    }
}
