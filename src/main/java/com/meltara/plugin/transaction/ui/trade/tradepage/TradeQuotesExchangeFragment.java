/*
 * Hosts the four quote pages from TradeQuotesPagerAdapter under a SlidingTabLayout bound to the
 * pager, and reports the shown page index to trade-tab analytics at view creation, on each page
 * change and when reportCurrentPage is called. From onCreate to onDestroy it listens on the
 * default EventBus, where an information event jumps the pager to page 0. Option choice and edit
 * results are passed down to the child fragments, and views come from a cache emptied in
 * onDestroyView.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionFragment;
import com.meldenix.gold.common.datafetch.model.GotoInformationEvent;
import com.meldenix.gold.common.util.AnalyticsHelperKt;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeQuotesExchangeFragment extends Fragment {
    /**
     * Map from view id to found view for the current view hierarchy, created on first lookup.
     */
    private HashMap  _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy; EventBus keeps a reference to each
        // registered subscriber and rejects a second register of the same object, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_trade_quotes_exchange, viewGroup, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
        // 4 pages are at most 3 apart, so a limit of 4 keeps every created page alive.
        viewPager.setOffscreenPageLimit(4);
        ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "view_pager");
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // Child fragment manager so the pages are this fragment's children and onActivityResult
        // can reach them.
        viewPager2.setAdapter(new TradeQuotesPagerAdapter(childFragmentManager));
        ((SlidingTabLayout) _$_findCachedViewById(R.id.tab_layout)).setViewPager((ViewPager) _$_findCachedViewById(R.id.view_pager));
        ((ViewPager) _$_findCachedViewById(R.id.view_pager)).addOnPageChangeListener(new PageChangeListener());
        // The pager starts on page 0 and onPageSelected reports only later changes, so the first
        // page is sent here by hand.
        AnalyticsHelperKt.trackTradeTab(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the option page's results to the child fragments.
        if ((resultCode == 1000 && requestCode == TradeOptionFragment.companion.getRequestCodeChoice()) || (resultCode == 1000 && requestCode == TradeOptionFragment.companion.getRequestCodeEdit())) {
            // Forwarded only for resultCode 1000 with the choice or edit request code; each
            // non-null child gets the unchanged arguments, and an exception from any child ends
            // the loop and goes to ExceptionUtil.
            try {
                FragmentManager childFragmentManager = getChildFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
                List<Fragment> fragments = childFragmentManager.getFragments();
                Intrinsics.checkExpressionValueIsNotNull(fragments, "childFragmentManager.fragments");
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null) {
                            fragment.onActivityResult(requestCode, resultCode, intent);
                        }
                    }
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    /**
     * Reports the page now shown; if there is no view the lookup gives null and page 0 is
     * reported.
     */
    public final void reportCurrentPage() {
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        AnalyticsHelperKt.trackTradeTab(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers on the UI thread whatever thread posted the event, which the pager call below
     * needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGotoInformationEvent(GotoInformationEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
        // Page 0 is the option page; a real change also fires PageChangeListener, so the jump is
        // reported to analytics.
        viewPager.setCurrentItem(0);
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Null when no view exists, with nothing cached; ids not found are stored as null and
        // searched again next time.
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        view = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops the old views so a later view is not served ones from the discarded
        // hierarchy.
        _$_clearFindViewByIdCache();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // Lifecycle hooks call super, then report the change to the analytics auto-tracker.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, z);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, z);
    }
}
