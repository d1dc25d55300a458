/*
 * Shows four quote rows keyed by XAU/CNY, XAU/USD, XAG/CNY and XAG/USD, and opens a detail screen
 * for the code of a tapped row. onCreate injects the presenter. onViewCreated titles and wires the
 * rows, attaches the fragment and calls loadData, and the presenter sends results back through
 * showQuotes. A lazily built map from code to row lets showQuote find the row for each quote. The
 * row cache and that map are both rebuilt for every view hierarchy, because onDestroyView clears
 * and replaces them.
 */
package com.meltara.plugin.transaction.ui.trade.mainpage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.plugin.PluginRouter;
import com.meltara.plugin.transaction.ui.base.BaseFragment;
import com.meltara.plugin.transaction.ui.trade.TradeComponentImpl;
import com.meltara.plugin.transaction.ui.trade.TradeContract;
import com.meltara.plugin.transaction.ui.trade.TradeQuotesPresenter;
import com.meltara.plugin.transaction.util.ResourceUtils;
import com.meldenix.gold.common.ui.base.BaseView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价列表
 */
public class TradeQuotesFragment extends BaseFragment implements TradeContract.TradeView {

    /**
     * Reflective description of the tradeQuoteViewMap property; slot 0 is its only entry.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[] { (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TradeQuotesFragment.class), "tradeQuoteViewMap", "getTradeQuoteViewMap()Ljava/util/Map;")) };

    /**
     * Must be non-null from onViewCreated on. Each lifecycle method that uses it throws an
     * uninitialized-property exception otherwise.
     */
    public TradeQuotesPresenter presenter;

    /**
     * Views found by id, keyed by the boxed id. The map is created lazily and emptied by
     * clearViewCache.
     */
    private HashMap _$_findViewCache;

    /**
     * Filled once per view hierarchy and replaced in onDestroyView. The first access
     * must come after the view exists, or the map keeps the nulls found then.
     */
    private Lazy tradeQuoteViewMap$delegate = LazyKt.lazy((Function0) new TradeQuoteViewMapInitializer());

    // Builds the quote code -> view map on first access, once the views exist
    private final class TradeQuoteViewMapInitializer extends Lambda implements Function0 {
        /**
         * Arity 0 matches the no-argument Function0 contract.
         */
        TradeQuoteViewMapInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return createViewMap();
        }

        public final Map<String, TradeQuoteView> createViewMap() {
            // The keys must equal the product ids of incoming quotes; they are also the codes
            // initViews passes to openQuoteDetail. A row absent from the layout maps to null, and
            // showQuote skips it.
            return MapsKt.mapOf(TuplesKt.to("XAU/CNY", (TradeQuoteView) TradeQuotesFragment.this.findCachedView(R.id.paper_gold)), TuplesKt.to("XAU/USD", (TradeQuoteView) TradeQuotesFragment.this.findCachedView(R.id.paper_usd_gold)), TuplesKt.to("XAG/CNY", (TradeQuoteView) TradeQuotesFragment.this.findCachedView(R.id.paper_silver)), TuplesKt.to("XAG/USD", (TradeQuoteView) TradeQuotesFragment.this.findCachedView(R.id.paper_usd_silver)));
        }
    }

    /**
     * Forces the lazy on first use. The map then stays fixed until onDestroyView installs a new
     * Lazy.
     */
    private final Map<String, TradeQuoteView> getTradeQuoteViewMap() {
        Lazy mapper = tradeQuoteViewMap$delegate;
        KProperty property = $$delegatedProperties[0];
        return (Map<String, TradeQuoteView>) mapper.getValue();
    }

    @Override
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            // With no root yet, or after the view is gone, null is returned and nothing is cached,
            // so a later call can still succeed.
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // Null results are stored as well, but they read back as null, so that id is searched
            // again on the next call. Found views are reused: initViews asks for each id twice and
            // searches only once.
            _$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Uses the fragment's getInflater() instead of the parameter. attachToRoot is false
        // because the fragment machinery attaches the returned view itself.
        return this.getInflater().inflate(R.layout.home_tradequotes_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Rows get their titles and listeners before the presenter is attached and loading starts.
        this.initViews();
        TradeQuotesPresenter current = this.presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Attached before loadData, so the presenter already holds this view when loading begins.
        current.attachView((BaseView) this);
        current = this.presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        current.loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        TradeQuotesPresenter current = this.presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Paired with refresh in onStop: each visible period starts with observeEvents and ends
        // with refresh.
        current.observeEvents();
    }

    @Override
    public void onStop() {
        super.onStop();
        TradeQuotesPresenter current = this.presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        current.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TradeQuotesPresenter current = this.presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Detach first, then empty the view cache and replace the lazy map. Otherwise the next
        // hierarchy's showQuote would update rows of the destroyed one.
        current.detachView();
        this.clearViewCache();
        this.tradeQuoteViewMap$delegate = LazyKt.lazy((Function0) new TradeQuoteViewMapInitializer());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the view is created, so the presenter is injected before onViewCreated needs
        // it. A missing context throws a NullPointerException.
        super.onCreate(savedInstanceState);
        TradeComponentImpl.Builder builder = TradeComponentImpl.builder();
        TransactionApplication.Companion companion = TransactionApplication.Companion;
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        // Injects through injectMainQuotes on a component built over the application-wide
        // component.
        builder.setNetworkModule(companion.getInstance(context).getComponent()).build().injectMainQuotes(this);
    }

    /**
     * Hands the tapped code to the router. A fragment without a context throws a
     * NullPointerException instead.
     */
    private final void openQuoteDetail(String quoteCode) {
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        PluginRouter.openQuoteDetail(context, quoteCode);
    }

    private final void initViews() {
        // Each of the four rows gets only a title and a click listener; the code passed in each
        // listener matches that row's key in the view map.
        TradeQuoteView quoteView = (TradeQuoteView) this.findCachedView(R.id.paper_gold);
        if (quoteView != null) {
            quoteView.setTitle(R.string.trade_rmb_paper_gold);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.paper_gold);
        if (quoteView != null) {
            quoteView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    // The click is reported to the analytics tracker before the detail screen is
                    // opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    TradeQuotesFragment.this.openQuoteDetail("XAU/CNY");
                }

            }));
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.paper_usd_gold);
        if (quoteView != null) {
            quoteView.setTitle(R.string.trade_usd_paper_gold);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.paper_usd_gold);
        if (quoteView != null) {
            quoteView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    TradeQuotesFragment.this.openQuoteDetail("XAU/USD");
                }

            }));
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.paper_silver);
        if (quoteView != null) {
            quoteView.setTitle(R.string.trade_rmb_paper_silver);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.paper_silver);
        if (quoteView != null) {
            quoteView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    TradeQuotesFragment.this.openQuoteDetail("XAG/CNY");
                }

            }));
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.paper_usd_silver);
        if (quoteView != null) {
            quoteView.setTitle(R.string.trade_usd_paper_silver);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.paper_usd_silver);
        if (quoteView != null) {
            quoteView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    TradeQuotesFragment.this.openQuoteDetail("XAG/USD");
                }

            }));
        }

    }

    @Override
    public void showQuotes(List<TradeQuote> quotes) {
        // A null list fails with an exception naming items. Quotes are applied in order, so the
        // last quote for a given code decides what that row shows.
        Intrinsics.checkParameterIsNotNull(quotes, "items");
        for (TradeQuote quote : quotes) {
            this.showQuote(quote);
        }

    }

    /**
     * Quotes whose product id is not a key in the map, or whose row is null, are ignored.
     */
    private final void showQuote(TradeQuote quote) {
        // Flash color stays 0 unless the price moved up or down
        int flashColor = 0;
        TradeQuoteView quoteView = (TradeQuoteView) this.getTradeQuoteViewMap().get(quote.getProductId());
        if (quoteView != null) {
            // Every code uses setQuote. The change amount comes from getRange and the percentage
            // from getRate.
            quoteView.setQuote(quote.getMid());
            quoteView.setIncreaseNum(quote.getRange());
            quoteView.setPercent(quote.getRate());
            int textColor;
            // The labeled block lets the increasing and decreasing cases skip the grey fallback at
            // its end, and it guarantees that textColor is assigned before use.
            colors:
            {
                // A closed market shows grey text with flash color 0, regardless of status.
                if (quote.isMarketClosed()) {
                    Context context = this.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }

                    textColor = ResourceUtils.getColor(context, R.color.cmb_medium_grey);
                } else {
                    String status = quote.getStatus();
                    // Needed because a switch on a null String throws a NullPointerException; a
                    // null status ends up grey.
                    if (status != null) {
                        switch (status) {
                            // Example: an open market with status increasing gets red text and a
                            // red flash, while decreasing gets green for both.
                            case "increasing": {
                                Context context = this.getContext();
                                if (context == null) {
                                    Intrinsics.throwNpe();
                                }

                                textColor = ResourceUtils.getColor(context, R.color.cmb_red);
                                Context flashContext = this.getContext();
                                if (flashContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                flashColor = ResourceUtils.getColor(flashContext, R.color.cmb_red);
                                break colors;
                            }
                            case "decreasing": {
                                Context context = this.getContext();
                                if (context == null) {
                                    Intrinsics.throwNpe();
                                }

                                textColor = ResourceUtils.getColor(context, R.color.cmb_green);
                                Context flashContext = this.getContext();
                                if (flashContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                flashColor = ResourceUtils.getColor(flashContext, R.color.cmb_green);
                                break colors;
                            }
                            default:
                                break;
                        }
                    }

                    // Any other status, including null, gives grey text and leaves flashColor at
                    // 0.
                    Context context = this.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }

                    textColor = ResourceUtils.getColor(context, R.color.cmb_medium_grey);
                }
            }

            quoteView.setQuoteTextColor(textColor);
            // flashColor is 0 unless the status was increasing or decreasing on an open market.
            quoteView.setFlashColor(flashColor, quote.getMidPriceChanged());
        }

    }

    @Override
    public void showErrorMessage(int stringRes) {
    }
}
