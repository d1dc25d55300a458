/*
 * Lets the user pick products for an optional list through a screen with a toolbar, seven tab
 * labels, a main list whose contents follow the selected tab, and a search box that swaps in a
 * second, filtered list. onCreate injects the presenter, wires views and listeners, shows tab 0,
 * then attaches itself as the presenter's view. The presenter then calls back into showDetail,
 * showOptionalLists, showMessage and onNoData. The product lists filled by showDetail are shared
 * by tab switching and by the search list. Every selection change in either adapter goes to the
 * presenter through submitOptional, and views are found through a per-activity id cache.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option.choice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.model.OptionalItem;
import com.meltara.plugin.transaction.data.model.ProductGroups;
import com.meltara.plugin.transaction.data.model.ProductInfo;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.plugin.PluginRouter;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionComponent;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionContract;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionPresenter;
import com.meldenix.gold.common.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自选编辑界面
 */
public final class OptionChoiceActivity extends AppCompatActivity implements TradeOptionContract.TradeOptionView {
    /**
     * Main list adapter, created in initViews; every caller null-checks it, so a method that runs
     * before initViews leaves the list alone.
     */
    private SelectableOptionAdapter adapter;

    /**
     * Search-result adapter, created lazily on the first non-empty query and kept afterwards; it
     * stays null if the user never searches.
     */
    private FilterableOptionAdapter filterAdapter;
    /**
     * Per-group product lists, filled only by showDetail and read by selectTab and by the search
     * adapter; they start empty, so a tab shows nothing until data arrives.
     */
    private List<ProductInfo> allItems = new ArrayList<>();

    private List<ProductInfo> exchangeItems = new ArrayList<>();

    private List<ProductInfo> goldItems = new ArrayList<>();

    private List<ProductInfo> shGoldItems = new ArrayList<>();

    private List<ProductInfo> oilItems = new ArrayList<>();

    private List<ProductInfo> globalIndexItems = new ArrayList<>();

    private List<ProductInfo> domesticIndexItems = new ArrayList<>();

    /**
     * Tab labels in the order initViews adds them; a position in this list is the same index that
     * selectTab switches on.
     */
    private List<TextView> tabViews = new ArrayList<>();

    /**
     * Public so the injector can assign it; it is read through getOptionalPresenter or with an
     * inline null check that throws.
     */
    public TradeOptionPresenter optionalPresenter;

    /**
     * Returns the injected presenter, throwing an uninitialized-property exception if injection
     * has not run yet.
     */
    public final TradeOptionPresenter getOptionalPresenter() {
        TradeOptionPresenter presenter = optionalPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionalPresenter");
        }
        return presenter;
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
        AppCompatDelegate delegate2 = getDelegate();
        Intrinsics.checkExpressionValueIsNotNull(delegate2, "delegate");
        ActionBar supportActionBar = delegate2.getSupportActionBar();
        if (supportActionBar == null) {
            Intrinsics.throwNpe();
        }
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppCompatDelegate delegate3 = getDelegate();
        Intrinsics.checkExpressionValueIsNotNull(delegate3, "delegate");
        ActionBar supportActionBar2 = delegate3.getSupportActionBar();
        if (supportActionBar2 == null) {
            Intrinsics.throwNpe();
        }
        supportActionBar2.setDisplayShowHomeEnabled(true);
        if (toolbar == null) {
            Intrinsics.throwNpe();
        }
        toolbar.setNavigationIcon(R.drawable.icon_chevron_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.meltara.plugin.transaction.R.layout.activity_option_choice);
        setSupportActionBar((Toolbar) findViewCached(com.meltara.plugin.transaction.R.id.toolbar));
        // The presenter must be injected before initViews, because the selection listeners
        // registered there call getOptionalPresenter.
        TradeOptionComponent.Builder builder = TradeOptionComponent.builder();
        TransactionApplication.Companion companion = TransactionApplication.Companion;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        builder.appComponent(companion.getInstance(applicationContext).getComponent()).build().inject(this);
        initViews();
        setupListeners();
        // Tab 0 is shown before any data exists, so the list starts empty; showDetail repeats this
        // call once the groups arrive.
        selectTab(0);

        TradeOptionPresenter presenter = optionalPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionalPresenter");
        }
        // Attached last, so that any callback the presenter makes through this view finds the
        // adapters and listeners already in place.
        presenter.attachView(this);
    }

    private final void initViews() {
        adapter = new SelectableOptionAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewCached(com.meltara.plugin.transaction.R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(com.meltara.plugin.transaction.R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recycler_view");
        recyclerView2.setAdapter(adapter);
        SelectableOptionAdapter selectableOptionAdapter = adapter;
        if (selectableOptionAdapter != null) {
            // Every tick or untick in the main list sends the whole current selection to the
            // presenter, not just the item that changed.
            selectableOptionAdapter.setListener(new SelectableOptionAdapter.OnSelectionChangeListener() {
                @Override
                public void onSelectionChanged() {
                    TradeOptionPresenter access$getOptionalPresenter$p = getOptionalPresenter();
                    SelectableOptionAdapter access$getAdapter$p = adapter;
                    access$getOptionalPresenter$p.submitOptional(access$getAdapter$p != null ? access$getAdapter$p.getSelectedItems() : null);
                }
            });
        }
        // The order here fixes the tab indexes used by selectTab and setupListeners: tv_gold 0,
        // tv_exchange 1, tv_sh_gold 2, tv_ntnal_oil 3, tv_global_index 4, tv_intnal_good 5,
        // tv_domestic_index 6.
        List<TextView> list = tabViews;
        TextView textView = (TextView) findViewCached(com.meltara.plugin.transaction.R.id.tv_gold);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_gold");
        list.add(textView);
        List<TextView> list2 = tabViews;
        TextView textView2 = (TextView) findViewCached(com.meltara.plugin.transaction.R.id.tv_exchange);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_exchange");
        list2.add(textView2);
        List<TextView> list3 = tabViews;
        TextView textView3 = (TextView) findViewCached(com.meltara.plugin.transaction.R.id.tv_sh_gold);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_sh_gold");
        list3.add(textView3);
        List<TextView> list4 = tabViews;
        TextView textView4 = (TextView) findViewCached(com.meltara.plugin.transaction.R.id.tv_ntnal_oil);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_ntnal_oil");
        list4.add(textView4);
        List<TextView> list5 = tabViews;
        TextView textView5 = (TextView) findViewCached(com.meltara.plugin.transaction.R.id.tv_global_index);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "tv_global_index");
        list5.add(textView5);
        List<TextView> list6 = tabViews;
        TextView textView6 = (TextView) findViewCached(com.meltara.plugin.transaction.R.id.tv_intnal_good);
        Intrinsics.checkExpressionValueIsNotNull(textView6, "tv_intnal_good");
        list6.add(textView6);
        List<TextView> list7 = tabViews;
        TextView textView7 = (TextView) findViewCached(com.meltara.plugin.transaction.R.id.tv_domestic_index);
        Intrinsics.checkExpressionValueIsNotNull(textView7, "tv_domestic_index");
        list7.add(textView7);
    }

    /**
     * Highlights the tab at index i and loads one group list into the main adapter; an index
     * outside 0 to 6 clears every highlight and leaves the list unchanged.
     */
    private final void selectTab(int i) {

        int i2 = 0;
        // The selected tab gets the selected state and a white background, and every other tab
        // gets a grey one, so exactly one tab is highlighted for indexes 0 to 6.
        for (Object next : tabViews) {
            int i3 = i2;
            int i4 = i2 + 1;

            if (i3 == i) {
                tabViews.get(i3).setSelected(true);
                tabViews.get(i3).setBackgroundColor(ContextCompat.getColor(this, com.meltara.plugin.transaction.R.color.cmb_white));

            } else {
                tabViews.get(i3).setSelected(false);
                tabViews.get(i3).setBackgroundColor(ContextCompat.getColor(this, com.meltara.plugin.transaction.R.color.cmb_white_grey_backgroud));

            }
            i2 = i4;
        }
        // Each case hands one group list to the main adapter and returns; when the adapter is
        // missing, the display stays as it was.
        switch (i) {
            case 0:
                SelectableOptionAdapter selectableOptionAdapter = adapter;
                if (selectableOptionAdapter != null) {
                    List<ProductInfo> list = allItems;
                    if (list == null) {
                        Intrinsics.throwNpe();
                    }
                    selectableOptionAdapter.setItems(list);
                    return;
                }
                return;
            case 1:
                if (exchangeItems != null) {
                    SelectableOptionAdapter selectableOptionAdapter2 = adapter;
                    if (selectableOptionAdapter2 != null) {
                        List<ProductInfo> list2 = exchangeItems;
                        if (list2 == null) {
                            Intrinsics.throwNpe();
                        }
                        selectableOptionAdapter2.setItems(list2);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                SelectableOptionAdapter selectableOptionAdapter3 = adapter;
                if (selectableOptionAdapter3 != null) {
                    List<ProductInfo> list3 = domesticIndexItems;
                    if (list3 == null) {
                        Intrinsics.throwNpe();
                    }
                    selectableOptionAdapter3.setItems(list3);
                    return;
                }
                return;
            case 3:
                if (exchangeItems != null) {
                    SelectableOptionAdapter selectableOptionAdapter4 = adapter;
                    if (selectableOptionAdapter4 != null) {
                        List<ProductInfo> list4 = globalIndexItems;
                        if (list4 == null) {
                            Intrinsics.throwNpe();
                        }
                        selectableOptionAdapter4.setItems(list4);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                if (exchangeItems != null) {
                    SelectableOptionAdapter selectableOptionAdapter5 = adapter;
                    if (selectableOptionAdapter5 != null) {
                        List<ProductInfo> list5 = oilItems;
                        if (list5 == null) {
                            Intrinsics.throwNpe();
                        }
                        selectableOptionAdapter5.setItems(list5);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                if (exchangeItems != null) {
                    SelectableOptionAdapter selectableOptionAdapter6 = adapter;
                    if (selectableOptionAdapter6 != null) {
                        List<ProductInfo> list6 = shGoldItems;
                        if (list6 == null) {
                            Intrinsics.throwNpe();
                        }
                        selectableOptionAdapter6.setItems(list6);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                if (exchangeItems != null) {
                    SelectableOptionAdapter selectableOptionAdapter7 = adapter;
                    if (selectableOptionAdapter7 != null) {
                        List<ProductInfo> list7 = goldItems;
                        if (list7 == null) {
                            Intrinsics.throwNpe();
                        }
                        selectableOptionAdapter7.setItems(list7);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Wires each tab to selectTab with its own index, which is captured in a final copy because
     * the loop variable itself can't be used inside the anonymous class.
     */
    private final void setupListeners() {
        int size = tabViews.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    // The click is reported to the analytics SDK before the tab switches.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    selectTab(index);
                }
            });
        }
        ((SearchView) findViewCached(com.meltara.plugin.transaction.R.id.search_view)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                filterItems(str);
                return false;
            }
        });
    }

    /**
     * For an empty or null query, hides the search list and copies its selection back to the main
     * list. For any other query, shows the search list, builds it on first use, syncs the
     * selection into it and filters by the text.
     */
    private final void filterItems(String str) {
        boolean z;
        CharSequence charSequence = str;
        if (charSequence == null || charSequence.length() == 0) {
            z = true;
        } else {
            z = false;
        }
        // The search list is hidden but not cleared, so its adapter and selections are reused on
        // the next query.
        if (z) {
            RecyclerView recyclerView = (RecyclerView) findViewCached(com.meltara.plugin.transaction.R.id.recycler_view_filter);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view_filter");
            recyclerView.setVisibility(View.GONE);
            FilterableOptionAdapter filterableOptionAdapter = filterAdapter;
            if (filterableOptionAdapter != null) {
                SelectableOptionAdapter selectableOptionAdapter = adapter;
                if (selectableOptionAdapter != null) {
                    selectableOptionAdapter.setSelectedItems(filterableOptionAdapter.getSelectedItems());
                    return;
                }
                return;
            }
            return;
        }
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(com.meltara.plugin.transaction.R.id.recycler_view_filter);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recycler_view_filter");
        // True only on the transition into searching, when the list was hidden or the adapter not
        // yet made. For example, typing "a" into an empty box gives true, then typing "b" to make
        // "ab" gives false, so selections made while searching are not overwritten by the main
        // list's.
        boolean syncSelection = recyclerView2.getVisibility() != View.VISIBLE || filterAdapter == null;
        recyclerView2.setVisibility(View.VISIBLE);
        // On the first search only, the adapter is created, given its own listener and handed one
        // combined list of all seven groups.
        if (filterAdapter == null) {
            filterAdapter = new FilterableOptionAdapter();
            RecyclerView recyclerView3 = (RecyclerView) findViewCached(com.meltara.plugin.transaction.R.id.recycler_view_filter);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "recycler_view_filter");
            recyclerView3.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView recyclerView4 = (RecyclerView) findViewCached(com.meltara.plugin.transaction.R.id.recycler_view_filter);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView4, "recycler_view_filter");
            recyclerView4.setAdapter(filterAdapter);
            FilterableOptionAdapter filterableOptionAdapter2 = filterAdapter;
            if (filterableOptionAdapter2 == null) {
                Intrinsics.throwNpe();
            }
            // Selection changes in the search list are reported the same way as in the main list,
            // with the full selection.
            filterableOptionAdapter2.setListener(new FilterableOptionAdapter.OnSelectionChangeListener() {
                @Override
                public void onSelectionChanged() {
                    TradeOptionPresenter access$getOptionalPresenter$p = getOptionalPresenter();
                    FilterableOptionAdapter access$getFilterAdapter$p = filterAdapter;
                    access$getOptionalPresenter$p.submitOptional(access$getFilterAdapter$p != null ? access$getFilterAdapter$p.getSelectedItems() : null);
                }
            });
            // Groups are joined in field order; because the combined list is built only here, it
            // holds the group contents as they were at the first non-empty query.
            List<ProductInfo> list = new ArrayList<>();
            list.addAll(allItems);
            list.addAll(exchangeItems);
            list.addAll(goldItems);
            list.addAll(shGoldItems);
            list.addAll(oilItems);
            list.addAll(globalIndexItems);
            list.addAll(domesticIndexItems);
            FilterableOptionAdapter filterableOptionAdapter3 = filterAdapter;
            if (filterableOptionAdapter3 == null) {
                Intrinsics.throwNpe();
            }
            filterableOptionAdapter3.setAllItems(list);
        }
        // When the filter list is shown, it takes over the main list's selection so both
        // show the same choices. When the query is cleared, the selection is copied back the other
        // way.
        SelectableOptionAdapter selectableOptionAdapter2 = adapter;
        if (syncSelection && selectableOptionAdapter2 != null) {
            FilterableOptionAdapter filterableOptionAdapter4 = filterAdapter;
            if (filterableOptionAdapter4 != null) {
                filterableOptionAdapter4.setSelectedItems(selectableOptionAdapter2.getSelectedItems());
            }
        }
        FilterableOptionAdapter filterableOptionAdapter5 = filterAdapter;
        if (filterableOptionAdapter5 != null) {
            String str2 = str;
            if (str2 == null) {
                Intrinsics.throwNpe();
            }
            // str is non-null here, since a null or empty query returned earlier.
            filterableOptionAdapter5.filter(str2);
        }
    }

    @Override
    public void showOptionalLists(List<OptionalItem> list, List<OptionalItem> list2, List<OptionalItem> list3) {
        Intrinsics.checkParameterIsNotNull(list, "items");
        Intrinsics.checkParameterIsNotNull(list2, "opList");
        Intrinsics.checkParameterIsNotNull(list3, "marketList");
        SelectableOptionAdapter selectableOptionAdapter = adapter;
        if (selectableOptionAdapter != null) {
            selectableOptionAdapter.setQuotesAndMarkets(list2, list3);
        }
        TradeOptionPresenter tradeOptionPresenter = optionalPresenter;
        if (tradeOptionPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionalPresenter");
        }
        tradeOptionPresenter.loadTopOption();
        FilterableOptionAdapter filterableOptionAdapter = filterAdapter;
        if (filterableOptionAdapter != null) {
            filterableOptionAdapter.setQuotesAndMarkets(list2, list3);
        }
    }

    @Override
    public void showQuotes(List<TradeQuote> list, List<TradeInformation> list2) {
        // Both lists are null-checked and otherwise ignored, so this screen shows no quotes.
        Intrinsics.checkParameterIsNotNull(list, "items");
        Intrinsics.checkParameterIsNotNull(list2, "data");
    }

    @Override
    public void showMessage(int i) {
        if (adapter != null) {
            Toast.makeText(getApplicationContext(), i, Toast.LENGTH_SHORT).show();
        } else {
            return;
        }
        SelectableOptionAdapter selectableOptionAdapter = adapter;
        if (selectableOptionAdapter != null) {
            selectableOptionAdapter.toggleSelectedItem();
        }
    }

    @Override
    public void onNoData() {
        PluginRouter.loaded = true;
        if (adapter != null) {
            SelectableOptionAdapter selectableOptionAdapter = adapter;
            if (selectableOptionAdapter != null) {
                selectableOptionAdapter.enableClicks();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed after super.onDestroy; this throws if injection never ran.
        super.onDestroy();
        TradeOptionPresenter tradeOptionPresenter = optionalPresenter;
        if (tradeOptionPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("optionalPresenter");
        }
        tradeOptionPresenter.onDestroy();
    }

    @Override
    public void showDetail(ProductGroups productGroups) {
        Intrinsics.checkParameterIsNotNull(productGroups, "data");
        List<ProductInfo> domesticIndex = productGroups.getDomesticIndex();
        if (domesticIndex != null) {
            goldItems.addAll(domesticIndex);
        }
        List<ProductInfo> intnalGood = productGroups.getIntnalGood();
        if (intnalGood != null) {
            shGoldItems.addAll(intnalGood);
        }
        List<ProductInfo> globalIndex = productGroups.getGlobalIndex();
        if (globalIndex != null) {
            oilItems.addAll(globalIndex);
        }
        List<ProductInfo> ntnalOil = productGroups.getNtnalOil();
        if (ntnalOil != null) {
            globalIndexItems.addAll(ntnalOil);
        }
        List<ProductInfo> shGold = productGroups.getShGold();
        if (shGold != null) {
            domesticIndexItems.addAll(shGold);
        }
        List<ProductInfo> marginFes = productGroups.getMarginFex();
        if (marginFes != null) {
            exchangeItems.addAll(marginFes);
        }
        List<ProductInfo> marginGold = productGroups.getMarginGold();
        if (marginGold != null) {
            allItems.addAll(marginGold);
        }
        selectTab(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        Boolean isEmpty;
        super.onResume();
        SelectableOptionAdapter selectableOptionAdapter = adapter;
        List<ProductInfo> selectedItems;
        if (selectableOptionAdapter == null || (selectedItems = selectableOptionAdapter.getSelectedItems()) == null) {
            isEmpty = null;
        } else {
            isEmpty = Boolean.valueOf(selectedItems.isEmpty());
        }
        if (isEmpty == null) {
            Intrinsics.throwNpe();
        }
        if (isEmpty.booleanValue()) {
            TradeOptionPresenter tradeOptionPresenter = optionalPresenter;
            if (tradeOptionPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("optionalPresenter");
            }
            tradeOptionPresenter.loadBalance();
        }

    }

    /**
     * Maps view ids, boxed as Integer keys, to the views found by findViewById; it is created on
     * first use.
     */
    private HashMap viewCache;


    /**
     * Returns the view for id i and looks it up only on the first request. A missing view is
     * stored as null, and since a stored null reads as absent, it is looked up again on the next
     * call.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);

        if (view == null) {

            view = findViewById(i);

            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Static accessors that expose the private adapters and call the private tab and search
     * methods from outside an instance.
     */
    public static final SelectableOptionAdapter access$getAdapter$p(OptionChoiceActivity optionChoiceActivity) {
        return optionChoiceActivity.adapter;
    }

    public static final void access$selectTabFor(OptionChoiceActivity optionChoiceActivity, int i) {
        optionChoiceActivity.selectTab(i);
    }

    public static final void access$applySearchQuery(OptionChoiceActivity optionChoiceActivity, String str) {
        optionChoiceActivity.filterItems(str);
    }

    public static final FilterableOptionAdapter access$getFilterAdapter$p(OptionChoiceActivity optionChoiceActivity) {
        return optionChoiceActivity.filterAdapter;
    }
}
