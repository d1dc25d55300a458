/*
 * Shows four quote rows, one per product code, and opens a deep link when a row is tapped.
 * onCreate injects the presenter. onViewCreated then sets up the rows, attaches this fragment to
 * the presenter and asks it to load, and the presenter sends results back through showQuotes. Rows
 * are looked up by id once and kept in _$_findViewCache, and a lazily built map from product code
 * to row lets showQuote find the row for each quote. onDestroyView detaches the presenter and
 * drops both the cache and the map, so the next view hierarchy starts fresh.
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
import com.meltara.plugin.transaction.util.ResourceUtils;
import com.meldenix.gold.common.ui.base.BaseView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外汇报价列表
 */
public class ForexQuotesFragment extends BaseFragment implements QuotesContract.QuotesView {

    /**
     * Reflective description of the forexViewMap property; slot 0 is its only entry.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[] { (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ForexQuotesFragment.class), "forexViewMap", "getForexViewMap()Ljava/util/Map;")) };

    /**
     * Must be set by the time onViewCreated runs. Each lifecycle method below that uses it throws
     * an uninitialized-property exception while it is still null. PresenterBinder.bind is one
     * place that assigns it.
     */
    public TradeQuotesPresenter presenter;

    /**
     * Views found by id, keyed by the boxed id. The map is created on the first lookup, and
     * clearViewCache empties it without discarding it.
     */
    private HashMap _$_findViewCache;

    /**
     * The map is filled once per view hierarchy and is replaced in onDestroyView. First
     * access must therefore come after the view exists, because the map keeps whatever
     * findCachedView returned at that moment.
     */
    private Lazy forexViewMap$delegate = LazyKt.lazy((Function0) new ForexViewMapInitializer());

    // Builds the quote code -> view map on first access, once the views exist
    private final class ForexViewMapInitializer extends Lambda implements Function0 {
        /**
         * Arity 0 tells the Lambda base class that this function takes no arguments, matching
         * Function0.
         */
        ForexViewMapInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return createViewMap();
        }

        /**
         * Each entry pairs a product code with the row that showQuote updates for it. A row
         * missing from the layout is stored as null, and showQuote then skips it. The keys are the
         * same codes the click listeners in initViews pass to openDeepLink.
         */
        public final Map<String, TradeQuoteView> createViewMap() {
            return MapsKt.mapOf(TuplesKt.to("EURUSD_C_1M_DIMO", (TradeQuoteView) ForexQuotesFragment.this.findCachedView(R.id.dimo_eur_usd)), TuplesKt.to("USDJPY_C_1M_DIMO", (TradeQuoteView) ForexQuotesFragment.this.findCachedView(R.id.dimo_usd_jpy)), TuplesKt.to("GBPUSD_C_1M_DIMO", (TradeQuoteView) ForexQuotesFragment.this.findCachedView(R.id.dimo_gbp_usd)), TuplesKt.to("AUDUSD_C_1M_DIMO", (TradeQuoteView) ForexQuotesFragment.this.findCachedView(R.id.dimo_aud_usd)));
        }
    }

    /**
     * The first call forces the lazy, so the first showQuote after a new view hierarchy is what
     * builds the map. Later calls return that same map until onDestroyView swaps in a new Lazy.
     */
    private final Map<String, TradeQuoteView> getForexViewMap() {
        Lazy mapper = forexViewMap$delegate;
        KProperty property = $$delegatedProperties[0];
        return (Map<String, TradeQuoteView>) mapper.getValue();
    }

    @Override
    public View findCachedView(int id) {
        // The cache is allocated on first use, which is why clearViewCache has to handle it being
        // null.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // There is no root before onCreateView returns or after the view is destroyed. In that
            // case null is returned without caching, so a later call can still find the view.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result from findViewById is stored too, but get then returns null again, so
            // that id is searched afresh on every call. Example: initViews asks for
            // R.id.dimo_aud_usd four times; the first call searches the tree and the other three
            // are cache hits.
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
        // Inflates through the fragment's own getInflater() rather than the inflater argument.
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return this.getInflater().inflate(R.layout.home_forexquotes_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Rows are titled and wired before the presenter is attached, so quotes delivered after
        // loadData land on rows that are already set up.
        this.initViews();
        TradeQuotesPresenter current = this.presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Attached before loadData is called, so the presenter already holds this view when
        // loading begins.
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

        // Paired with refresh in onStop, so each start/stop cycle calls loadHistory once and
        // refresh once.
        current.loadHistory();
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

        // The presenter is detached first so it stops holding the views about to be dropped. Then
        // the cache is emptied and a fresh Lazy replaces the old one, because the old map still
        // points at rows of the destroyed hierarchy and the next showQuote would otherwise reuse
        // them.
        current.detachView();
        this.clearViewCache();
        this.forexViewMap$delegate = LazyKt.lazy((Function0) new ForexViewMapInitializer());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView and onViewCreated, which lets onViewCreated rely on the
        // presenter having been injected here. A fragment with no context throws a
        // NullPointerException.
        super.onCreate(savedInstanceState);
        TradeComponentImpl.Builder builder = TradeComponentImpl.builder();
        TransactionApplication.Companion companion = TransactionApplication.Companion;
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        // Builds the trade component on top of the application-wide component, then injects this
        // fragment through it.
        builder.setNetworkModule(companion.getInstance(context).getComponent()).build().injectForexQuotes(this);
    }

    private final void initViews() {
        // Every row gets the same four settings: its title, a visible triangle, a hidden percent
        // and a click listener carrying its product code. A row missing from the layout is skipped
        // one setting at a time rather than failing.
        TradeQuoteView quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_aud_usd);
        if (quoteView != null) {
            quoteView.setTitle(R.string.trade_dimo_aus_usd);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_aud_usd);
        if (quoteView != null) {
            quoteView.setTriangleVisible(true);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_aud_usd);
        if (quoteView != null) {
            quoteView.setPercentVisible(false);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_aud_usd);
        if (quoteView != null) {
            quoteView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    // The tap is reported to the analytics tracker before navigating away.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    ForexQuotesFragment.this.openDeepLink("AUDUSD_C_1M_DIMO");
                }

            }));
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_eur_usd);
        if (quoteView != null) {
            quoteView.setTitle(R.string.trade_dimo_euro_usd);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_eur_usd);
        if (quoteView != null) {
            quoteView.setTriangleVisible(true);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_eur_usd);
        if (quoteView != null) {
            quoteView.setPercentVisible(false);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_eur_usd);
        if (quoteView != null) {
            quoteView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    ForexQuotesFragment.this.openDeepLink("EURUSD_C_1M_DIMO");
                }

            }));
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_gbp_usd);
        if (quoteView != null) {
            quoteView.setTitle(R.string.trade_dimo_pound_usd);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_gbp_usd);
        if (quoteView != null) {
            quoteView.setTriangleVisible(true);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_gbp_usd);
        if (quoteView != null) {
            quoteView.setPercentVisible(false);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_gbp_usd);
        if (quoteView != null) {
            quoteView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    ForexQuotesFragment.this.openDeepLink("GBPUSD_C_1M_DIMO");
                }

            }));
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_usd_jpy);
        if (quoteView != null) {
            quoteView.setTitle(R.string.trade_dimo_usd_jpa);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_usd_jpy);
        if (quoteView != null) {
            quoteView.setTriangleVisible(true);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_usd_jpy);
        if (quoteView != null) {
            quoteView.setPercentVisible(false);
        }

        quoteView = (TradeQuoteView) this.findCachedView(R.id.dimo_usd_jpy);
        if (quoteView != null) {
            quoteView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    ForexQuotesFragment.this.openDeepLink("USDJPY_C_1M_DIMO");
                }

            }));
        }

    }

    /**
     * Passes the product code together with the fixed argument DEEPIN_OPT to the router. A
     * fragment without a context throws a NullPointerException before any navigation happens.
     */
    private final void openDeepLink(String symbol) {
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        PluginRouter.openDeepLink(context, symbol, "DEEPIN_OPT");
    }

    @Override
    public void showQuotes(List<TradeQuote> quotes) {
        // A null list fails at once with an exception naming the parameter items. Quotes are
        // applied in list order, so if two quotes share a product code, the later one is what
        // stays on screen.
        Intrinsics.checkParameterIsNotNull(quotes, "items");
        for (TradeQuote quote : quotes) {
            this.showQuote(quote);
        }

    }

    /**
     * Updates at most one row. A quote whose product id has no entry in the map, or whose row is
     * null, changes nothing.
     */
    private final void showQuote(TradeQuote quote) {
        // Flash color stays 0 unless the price moved up or down
        int flashColor = 0;
        TradeQuoteView quoteView = (TradeQuoteView) this.getForexViewMap().get(quote.getProductId());
        if (quoteView != null) {
            // USDJPY_C_1M_DIMO is shown with setQuote; the other three codes go through
            // setQuote4Digit.
            if (Intrinsics.areEqual(quote.getProductId(), "USDJPY_C_1M_DIMO")) {
                quoteView.setQuote(quote.getMid());
            } else {
                quoteView.setQuote4Digit(quote.getMid());
            }

            quoteView.setIncreasePercent(quote.getRate());
            int textColor;
            // The labeled block lets the increasing and decreasing branches jump past the grey
            // fallback at its end. Every path through the block assigns textColor exactly once.
            colors:
            {
                // A closed market always shows grey text and keeps flash color 0, whatever its
                // status.
                if (quote.isMarketClosed()) {
                    Context context = this.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }

                    textColor = ResourceUtils.getColor(context, R.color.cmb_medium_grey);
                } else {
                    String status = quote.getStatus();
                    // This check is needed because a switch on a null String throws a
                    // NullPointerException. A null status falls through to the grey fallback.
                    if (status != null) {
                        switch (status) {
                            // Example: an open market with status increasing gets red text and a
                            // red flash; decreasing gets green for both.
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

                    // Reached for any status other than increasing or decreasing, including null:
                    // grey text, and flashColor stays 0.
                    Context context = this.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }

                    textColor = ResourceUtils.getColor(context, R.color.cmb_medium_grey);
                }
            }

            quoteView.setQuoteTextColor(textColor);
            // flashColor is 0 for closed markets and unrecognised statuses; it is passed together
            // with the quote's midPriceChanged flag.
            quoteView.setFlashColor(flashColor, quote.getMidPriceChanged());
        }

    }

    @Override
    public void showError(int stringRes) {
    }
}
