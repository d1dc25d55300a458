/*
 * Hosts a pager of trade-quote pages under two text tabs, gold and forex, and keeps the tab
 * styling and the pager's current page in step. A tap on either tab and a swipe that selects a
 * page both go through switchTab, which colors the chosen tab, shows its indicator, hides the
 * other's and moves the pager. Only positions 1 and 3 have tabs, so other positions change
 * nothing. Child views are found through an id-keyed cache that lives until the view is destroyed,
 * and lifecycle and click events are also reported to an analytics helper.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class TradeFragment extends Fragment {

    /**
     * Views found by id, keyed by the boxed id; the map is created on first lookup and emptied in
     * onDestroyView.
     */
    private HashMap _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws at once if the inflater is null. Inflating with attachToRoot false hands back a
        // detached view, as the fragment contract expects.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_trade, container, false);

        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        ((TextView) _$_findCachedViewById(R.id.tv_gold)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                switchTab(1);
            }
        });

        ((TextView) _$_findCachedViewById(R.id.tv_forex)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                switchTab(3);
            }
        });

        ViewPager view_pager = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        // Keeps up to four pages on each side of the current page alive instead of recreating them
        // while the user swipes.
        view_pager.setOffscreenPageLimit(4);
        view_pager.setAdapter(new TradeQuotesPagerAdapter(getChildFragmentManager()));
        // Styles the gold tab and shows page 1 before the listener is added, so this first
        // selection is not reported back through onPageSelected.
        switchTab(1);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Re-enters switchTab, whose setCurrentItem then targets the page already shown;
                // ViewPager does not dispatch a selection for an unchanged item, so the calls do
                // not loop. Positions without a tab hit the default branch and keep the last tab
                // styling.
                switchTab(position);
            }
        });
    }

    /**
     * Gives one tab the selected look (the cmb_gold text color and a visible indicator) and the
     * other white text and a hidden indicator, then moves the pager. Example: switchTab(3) whitens
     * the gold tab, hides its indicator, colors the forex tab, shows its indicator and sets item
     * 3. Throws NullPointerException when the fragment has no context, as after detach.
     */
    private void switchTab(int pagePosition) {
        Context context;
        switch (pagePosition) {
            case 1://gold
                TextView txt_gold = (TextView) _$_findCachedViewById(R.id.tv_gold);
                context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                txt_gold.setTextColor(ContextCompat.getColor(context, R.color.cmb_gold));
                View indicator_gold = (View) _$_findCachedViewById(R.id.indicator_gold);
                Intrinsics.checkExpressionValueIsNotNull(indicator_gold, "indicator_gold");
                indicator_gold.setVisibility(View.VISIBLE);

                TextView txt_for = (TextView) _$_findCachedViewById(R.id.tv_forex);
                context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                txt_for.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                View indicator_for = (View) _$_findCachedViewById(R.id.indicator_forex);
                Intrinsics.checkExpressionValueIsNotNull(indicator_for, "indicator_forex");
                indicator_for.setVisibility(View.GONE);


                ViewPager view_pager = (ViewPager) _$_findCachedViewById(R.id.view_pager);
                Intrinsics.checkExpressionValueIsNotNull(view_pager, "view_pager");
                view_pager.setCurrentItem(1);

                break;
            case 3://forex
                TextView txt_gold2 = (TextView) _$_findCachedViewById(R.id.tv_gold);
                context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                txt_gold2.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                View indicator_gold2 = (View) _$_findCachedViewById(R.id.indicator_gold);
                Intrinsics.checkExpressionValueIsNotNull(indicator_gold2, "indicator_gold");
                indicator_gold2.setVisibility(View.GONE);

                TextView txt_for2 = (TextView) _$_findCachedViewById(R.id.tv_forex);
                context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                txt_for2.setTextColor(ContextCompat.getColor(context, R.color.cmb_gold));
                View indicator_for2 = (View) _$_findCachedViewById(R.id.indicator_forex);
                Intrinsics.checkExpressionValueIsNotNull(indicator_for2, "indicator_forex");
                indicator_for2.setVisibility(View.VISIBLE);

                ViewPager view_pager2 = (ViewPager) _$_findCachedViewById(R.id.view_pager);
                Intrinsics.checkExpressionValueIsNotNull(view_pager2, "view_pager");
                view_pager2.setCurrentItem(3);

                break;
            default:
                break;
        }
    }

    /**
     * Returns the cached view for the id, or looks it up in the fragment's root view and caches
     * it. Returns null when the fragment has no view; a null lookup result is stored but counts as
     * a miss, so the next call looks it up again.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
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
        // Drops views from the destroyed layout so that, once a new view is created, lookups do
        // not return stale views from the cache.
        _$_clearFindViewByIdCache();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hidden-state change to the analytics helper after the framework has handled
        // it.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
