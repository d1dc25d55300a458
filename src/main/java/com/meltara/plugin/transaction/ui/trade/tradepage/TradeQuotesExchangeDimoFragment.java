/*
 * Shows four quote pages in a ViewPager beneath four text tabs that the fragment draws and
 * highlights itself. Tab clicks and pager swipes both end in updateTabs, which recolours every
 * label, shows one indicator and moves the pager, so the tab bar follows the page whichever way it
 * changed. Views are read through a per-view cache that onDestroyView empties, and option choice
 * results are passed down to the child page fragments.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.tradeinfo.LoginGate;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionFragment;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

/**
 * Page index to tab mapping shared by the click handlers, the page listener and updateTabs: 0
 * option, 1 gold, 2 exchange, 3 forex, the same order TradeQuotesPagerAdapter.getItem uses.
 */
public class TradeQuotesExchangeDimoFragment extends Fragment {
    /**
     * Raw map from view id to the view found under getView(); created on first lookup and emptied
     * when the view is destroyed, so it holds views of the current hierarchy only.
     */
    private HashMap  _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_trade_quotes_exchange_dimo, viewGroup, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        // Reports view creation to the analytics auto-tracker before any setup runs.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Lookups work here because getView() already returns the view passed in, which the cache
        // searches; a missing id would give null and the setOnClickListener call would throw.
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_gold);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Clicks pass the page index, not the label's place in the tab bar: gold is page
                // 1.
                updateTabs(1);
            }
        });
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_forex);

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Forex is the last page, index 3.
                updateTabs(3);
            }
        });
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tv_option);

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Option is page 0.
                updateTabs(0);
            }
        });
        TextView textView4 = (TextView) _$_findCachedViewById(R.id.tv_exchange);

        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Exchange is page 2, which lies between gold and forex in the pager.
                updateTabs(2);
            }
        });
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.view_pager);

        Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
        // With 4 pages the farthest any page can be from the current one is 3, so a limit of 4
        // keeps every page attached once created instead of destroying pages the user swipes away
        // from.
        viewPager.setOffscreenPageLimit(4);
        ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager2, "view_pager");
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // The child fragment manager makes the pages nested children of this fragment, tying their
        // lifecycle to it and letting onActivityResult reach them through
        // getChildFragmentManager().
        viewPager2.setAdapter(new TradeQuotesPagerAdapter(childFragmentManager));
        ((ViewPager) _$_findCachedViewById(R.id.view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Swipes go through updateTabs as well. A click's updateTabs calls setCurrentItem,
                // which fires this callback for the new page, and updateTabs runs again; its
                // setCurrentItem then asks for the page already current, which fires nothing, so
                // the loop ends.
                updateTabs(i);
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Logged-in users start on the option page, others on the gold page.
        if (LoginGate.instance.isLoggedIn()) {
            ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(R.id.view_pager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager3, "view_pager");
            viewPager3.setCurrentItem(0);
            // Returning here keeps the logged-out default below from replacing page 0.
            return;
        }
        ViewPager viewPager4 = (ViewPager) _$_findCachedViewById(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager4, "view_pager");
        viewPager4.setCurrentItem(1);
    }

    // Highlights the tab for the given page index and shows that page.
    private final void updateTabs(int i) {
        // Every case writes all four labels and indicators, not only the chosen one, so the
        // previous highlight is cleared without remembering which tab was active: the chosen tab
        // gets cmb_gold text and a VISIBLE indicator, the rest cmb_white text and INVISIBLE
        // indicators, which keep their layout space.
        switch (i) {
            // Page 0 highlights the option label; local variable numbers do not follow tab order,
            // so textView here is the gold label.
            case 0:
                TextView textView = (TextView) _$_findCachedViewById(R.id.tv_gold);
                Context context = getContext();
                if (context == null) {
                    // getContext() is null once the fragment is detached, and throwNpe then throws
                    // a NullPointerException, so updateTabs must only run while the fragment is
                    // attached.
                    Intrinsics.throwNpe();
                }
                textView.setTextColor(ContextCompat.getColor(context, R.color.cmb_white));
                View _$_findCachedViewById = _$_findCachedViewById(R.id.indicator_gold);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById, "indicator_gold");
                _$_findCachedViewById.setVisibility(View.INVISIBLE);
                TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_forex);
                Context context2 = getContext();
                if (context2 == null) {
                    Intrinsics.throwNpe();
                }
                textView2.setTextColor(ContextCompat.getColor(context2, R.color.cmb_white));
                View _$_findCachedViewById2 = _$_findCachedViewById(R.id.indicator_forex);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById2, "indicator_forex");
                _$_findCachedViewById2.setVisibility(View.INVISIBLE);
                TextView textView3 = (TextView) _$_findCachedViewById(R.id.tv_option);
                Context context3 = getContext();
                if (context3 == null) {
                    Intrinsics.throwNpe();
                }
                textView3.setTextColor(ContextCompat.getColor(context3, R.color.cmb_gold));
                View _$_findCachedViewById3 = _$_findCachedViewById(R.id.indicator_option);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById3, "indicator_option");
                _$_findCachedViewById3.setVisibility(View.VISIBLE);
                TextView textView4 = (TextView) _$_findCachedViewById(R.id.tv_exchange);
                Context context4 = getContext();
                if (context4 == null) {
                    Intrinsics.throwNpe();
                }
                textView4.setTextColor(ContextCompat.getColor(context4, R.color.cmb_white));
                View _$_findCachedViewById4 = _$_findCachedViewById(R.id.indicator_exchange);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById4, "indicator_exchange");
                _$_findCachedViewById4.setVisibility(View.INVISIBLE);
                ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.view_pager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager, "view_pager");
                // The pager moves after the tab bar is updated; when this call came from
                // onPageSelected the pager is already on page 0 and nothing further happens.
                viewPager.setCurrentItem(0);
                return;
            // Page 1 highlights the gold label and resets option, exchange and forex.
            case 1:
                TextView textView5 = (TextView) _$_findCachedViewById(R.id.tv_gold);
                Context context5 = getContext();
                if (context5 == null) {
                    Intrinsics.throwNpe();
                }
                textView5.setTextColor(ContextCompat.getColor(context5, R.color.cmb_gold));
                View _$_findCachedViewById5 = _$_findCachedViewById(R.id.indicator_gold);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById5, "indicator_gold");
                _$_findCachedViewById5.setVisibility(View.VISIBLE);
                TextView textView6 = (TextView) _$_findCachedViewById(R.id.tv_forex);
                Context context6 = getContext();
                if (context6 == null) {
                    Intrinsics.throwNpe();
                }
                textView6.setTextColor(ContextCompat.getColor(context6, R.color.cmb_white));
                View _$_findCachedViewById6 = _$_findCachedViewById(R.id.indicator_forex);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById6, "indicator_forex");
                _$_findCachedViewById6.setVisibility(View.INVISIBLE);
                TextView textView7 = (TextView) _$_findCachedViewById(R.id.tv_option);
                Context context7 = getContext();
                if (context7 == null) {
                    Intrinsics.throwNpe();
                }
                textView7.setTextColor(ContextCompat.getColor(context7, R.color.cmb_white));
                View _$_findCachedViewById7 = _$_findCachedViewById(R.id.indicator_option);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById7, "indicator_option");
                _$_findCachedViewById7.setVisibility(View.INVISIBLE);
                TextView textView8 = (TextView) _$_findCachedViewById(R.id.tv_exchange);
                Context context8 = getContext();
                if (context8 == null) {
                    Intrinsics.throwNpe();
                }
                textView8.setTextColor(ContextCompat.getColor(context8, R.color.cmb_white));
                View _$_findCachedViewById8 = _$_findCachedViewById(R.id.indicator_exchange);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById8, "indicator_exchange");
                _$_findCachedViewById8.setVisibility(View.INVISIBLE);
                ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.view_pager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager2, "view_pager");
                viewPager2.setCurrentItem(1);
                return;
            // Page 2 highlights the exchange label.
            case 2:
                TextView textView9 = (TextView) _$_findCachedViewById(R.id.tv_gold);
                Context context9 = getContext();
                if (context9 == null) {
                    Intrinsics.throwNpe();
                }
                textView9.setTextColor(ContextCompat.getColor(context9, R.color.cmb_white));
                View _$_findCachedViewById9 = _$_findCachedViewById(R.id.indicator_gold);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById9, "indicator_gold");
                _$_findCachedViewById9.setVisibility(View.INVISIBLE);
                TextView textView10 = (TextView) _$_findCachedViewById(R.id.tv_forex);
                Context context10 = getContext();
                if (context10 == null) {
                    Intrinsics.throwNpe();
                }
                textView10.setTextColor(ContextCompat.getColor(context10, R.color.cmb_white));
                View _$_findCachedViewById10 = _$_findCachedViewById(R.id.indicator_forex);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById10, "indicator_forex");
                _$_findCachedViewById10.setVisibility(View.INVISIBLE);
                TextView textView11 = (TextView) _$_findCachedViewById(R.id.tv_option);
                Context context11 = getContext();
                if (context11 == null) {
                    Intrinsics.throwNpe();
                }
                textView11.setTextColor(ContextCompat.getColor(context11, R.color.cmb_white));
                View _$_findCachedViewById11 = _$_findCachedViewById(R.id.indicator_option);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById11, "indicator_option");
                _$_findCachedViewById11.setVisibility(View.INVISIBLE);
                TextView textView12 = (TextView) _$_findCachedViewById(R.id.tv_exchange);
                Context context12 = getContext();
                if (context12 == null) {
                    Intrinsics.throwNpe();
                }
                textView12.setTextColor(ContextCompat.getColor(context12, R.color.cmb_gold));
                View _$_findCachedViewById12 = _$_findCachedViewById(R.id.indicator_exchange);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById12, "indicator_exchange");
                _$_findCachedViewById12.setVisibility(View.VISIBLE);
                ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(R.id.view_pager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager3, "view_pager");
                viewPager3.setCurrentItem(2);
                return;
            // Page 3 highlights the forex label.
            case 3:
                TextView textView13 = (TextView) _$_findCachedViewById(R.id.tv_gold);
                Context context13 = getContext();
                if (context13 == null) {
                    Intrinsics.throwNpe();
                }
                textView13.setTextColor(ContextCompat.getColor(context13, R.color.cmb_white));
                View _$_findCachedViewById13 = _$_findCachedViewById(R.id.indicator_gold);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById13, "indicator_gold");
                _$_findCachedViewById13.setVisibility(View.INVISIBLE);
                TextView textView14 = (TextView) _$_findCachedViewById(R.id.tv_forex);
                Context context14 = getContext();
                if (context14 == null) {
                    Intrinsics.throwNpe();
                }
                textView14.setTextColor(ContextCompat.getColor(context14, R.color.cmb_gold));
                View _$_findCachedViewById14 = _$_findCachedViewById(R.id.indicator_forex);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById14, "indicator_forex");
                _$_findCachedViewById14.setVisibility(View.VISIBLE);
                TextView textView15 = (TextView) _$_findCachedViewById(R.id.tv_option);
                Context context15 = getContext();
                if (context15 == null) {
                    Intrinsics.throwNpe();
                }
                textView15.setTextColor(ContextCompat.getColor(context15, R.color.cmb_white));
                View _$_findCachedViewById15 = _$_findCachedViewById(R.id.indicator_option);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById15, "indicator_option");
                _$_findCachedViewById15.setVisibility(View.INVISIBLE);
                TextView textView16 = (TextView) _$_findCachedViewById(R.id.tv_exchange);
                Context context16 = getContext();
                if (context16 == null) {
                    Intrinsics.throwNpe();
                }
                textView16.setTextColor(ContextCompat.getColor(context16, R.color.cmb_white));
                View _$_findCachedViewById16 = _$_findCachedViewById(R.id.indicator_exchange);
                Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById16, "indicator_exchange");
                _$_findCachedViewById16.setVisibility(View.INVISIBLE);
                ViewPager viewPager4 = (ViewPager) _$_findCachedViewById(R.id.view_pager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager4, "view_pager");
                viewPager4.setCurrentItem(3);
                return;
            // Indices outside 0 to 3 leave the tabs and the pager unchanged; the adapter has only
            // four pages.
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the option page's result to the child fragments.
        if (resultCode == 1000 && requestCode == TradeOptionFragment.companion.getRequestCodeChoice()) {
            // The try covers both the lookup and the forwarding, so any exception here is handed
            // to ExceptionUtil instead of leaving onActivityResult.
            try {
                FragmentManager childFragmentManager = getChildFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
                // Lists the fragments currently added to the child manager; since the offscreen
                // limit keeps pages alive, this includes every page the pager has created so far.
                List<Fragment> fragments = childFragmentManager.getFragments();
                Intrinsics.checkExpressionValueIsNotNull(fragments, "childFragmentManager.fragments");
                // A null list or null entry is skipped, so a missing page does not stop delivery
                // to the others.
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null) {
                            // Each child gets the unchanged request code, result code and intent;
                            // a throw from one child ends the loop, so children after it in the
                            // list get nothing.
                            fragment.onActivityResult(requestCode, resultCode, intent);
                        }
                    }
                }
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View _$_findCachedViewById(int i) {
        // The map is created lazily on the first lookup and survives view destruction, where it is
        // only cleared.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A cache hit skips the tree search. A null entry, stored when an id is not found, reads
        // like a miss, so that id is searched again on each call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // Before onCreateView has returned or after the view is destroyed there is no view: null
        // comes back and nothing is stored, so a later call still searches once a view exists.
        if (view2 == null) {
            return null;
        }
        view = view2.findViewById(i);
        // Each id is stored once found, so later calls for it during this view's life return
        // without searching.
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    /**
     * Empties the map but keeps it, so the next view reuses the same instance.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops the old views, so a view created later is never
        // served stale views from the discarded hierarchy.
        _$_clearFindViewByIdCache();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // These lifecycle hooks call super first and then report the change to the analytics
        // auto-tracker: the new hidden state here, the resume below and the visibility hint after
        // it.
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
