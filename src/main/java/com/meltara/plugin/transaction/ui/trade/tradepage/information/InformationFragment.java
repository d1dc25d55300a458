/*
 * Shows one category of trade quotes in a swipe-refreshable list; the category is chosen by the
 * "type" argument that Factory.newInstance sets. onCreate builds the component and injects the
 * presenter, and onActivityCreated sets up the list and adapter and reads type. The presenter then
 * calls back through showData, showCategories and hideLoading. onStart requests the info list,
 * onStop calls refresh, and onDestroyView disposes the presenter and clears cached views. The
 * first detail load starts from setUserVisibleHint for most types and from onResume for "SH_GOLD",
 * and requested limits it to once per view.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.model.IndexGroups;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InformationFragment extends Fragment implements InformationContract.InformationView {

    /**
     * Created in onActivityCreated. Every show callback checks it and throws if it is still null.
     */
    private InformationAdapter adapter;

    /**
     * Set when the first detail load is issued, so visibility and resume callbacks request it at
     * most once per view. It is reset in onDestroyView.
     */
    private boolean requested;

    /**
     * Last visibility hint received. onResume uses it to decide on the first SH_GOLD load.
     */
    private boolean userVisible;

    /**
     * Category key read from the arguments. showData uses it to pick an IndexGroups list, and
     * showCategories matches it against instrument ids. It stays empty until onActivityCreated.
     */
    private String type = "";

    /**
     * Written by PresenterInjector during the inject call in onCreate.
     */
    public InformationPresenter presenter;

    public static final Factory factory = new Factory(null);

    /**
     * Maps view ids to views found in the current view hierarchy. It is cleared in onDestroyView
     * so a new hierarchy is looked up afresh.
     */
    private HashMap viewCache;

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Throws if injection has not run yet.
     */
    public final InformationPresenter getPresenter() {
        InformationPresenter informationPresenter = presenter;
        if (informationPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return informationPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // AppComponent comes from the application instance. The module carries this fragment as
        // the view, so the presenter built here calls back into it.
        InformationComponent build = DaggerInformationComponent.builder().appComponent(TransactionApplication.Companion.getInstance(context).getComponent()).module(new InformationModule(this)).build();
        build.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_information, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Relies on the view from onCreateView already existing, since findCachedView returns null
        // while there is none.
        RecyclerView adapterView = (RecyclerView) findCachedView(R.id.recycler_view);
        adapterView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(adapterView.getContext());
        // The value 1 is vertical orientation, and the divider below uses the same value.
        linearLayoutManager.setOrientation(1);
        adapterView.setLayoutManager((RecyclerView.LayoutManager) linearLayoutManager);
        adapterView.addItemDecoration((RecyclerView.ItemDecoration) new DividerItemDecoration(adapterView.getContext(), 1));
        // Mode 0 is passed unchanged to every row bind.
        adapter = new InformationAdapter(0);
        InformationAdapter informationAdapter = adapter;
        if (informationAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("metalAdapter");
        }
        adapterView.setAdapter((RecyclerView.Adapter) informationAdapter);
        CardView cardView = (CardView) findCachedView(R.id.card_view);
        Intrinsics.checkExpressionValueIsNotNull(cardView, "card_view");
        cardView.setVisibility(View.VISIBLE);
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        // getString returns null when the key is missing; showData then updates nothing.
        type = arguments.getString("type");
        ((SwipeRefreshLayout) findCachedView(R.id.swipe_layout))
                .setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A pull always reloads details, whatever the value of requested.
                getPresenter().loadDetail("");
            }
        });
        ((RecyclerView) findCachedView(R.id.recycler_view))
                .addOnScrollListener((RecyclerView.OnScrollListener) new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, this schedules the delayed flag clear and allows redraws
                // again. Any other scroll state blocks notifyDataSetChanged in the adapter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.debounceRefresh();
                    adapter.setLoading(false);
                } else {
                    adapter.setLoading(true);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isResumed()) {
            if (!Intrinsics.areEqual((Object) type, (Object) "SH_GOLD") && isVisibleToUser && !requested) {
                requested = true;
                InformationPresenter informationPresenter = presenter;
                if (informationPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                informationPresenter.loadDetail("");
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();
        if (userVisible && Intrinsics.areEqual((Object) type, (Object) "SH_GOLD") && !requested) {
            requested = true;
            InformationPresenter informationPresenter = presenter;
            if (informationPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            informationPresenter.loadDetail("");
        }
    }

    /**
     * Requests the info list on every start, whatever the value of requested.
     */
    @Override
    public void onStart() {
        super.onStart();
        InformationPresenter informationPresenter = presenter;
        if (informationPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        informationPresenter.loadInfoList();
    }

    @Override
    public void onStop() {
        super.onStop();
        InformationPresenter informationPresenter = presenter;
        if (informationPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        informationPresenter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InformationPresenter informationPresenter = presenter;
        if (informationPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        informationPresenter.dispose();
        clearViewCache();
        requested = false;
    }

    @Override
    public void showData(IndexGroups indexGroups) {
        Intrinsics.checkParameterIsNotNull(indexGroups, "newData");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(R.id.swipe_layout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_layout");
        swipeRefreshLayout.setRefreshing(false);
        String str = type;
        if (str != null) {
            switch (str) {
                case "SH_GOLD":
                    List<TradeQuote> shGold = indexGroups.getShGold();

                    if (shGold != null) {
                        InformationAdapter informationAdapter = adapter;
                        if (informationAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("metalAdapter");
                        }
                        informationAdapter.setItems(shGold);
                        return;
                    }
                    return;
                case "INTNAL_GOODS":
                    List<TradeQuote> intnalGood = indexGroups.getIntnalGood();
                    if (intnalGood != null) {
                        InformationAdapter informationAdapter2 = adapter;
                        if (informationAdapter2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("metalAdapter");
                        }
                        informationAdapter2.setItems(intnalGood);
                        return;
                    }
                    return;
                case "NTNAL_OIL":
                    List<TradeQuote> ntnalOil = indexGroups.getNtnalOil();
                    if (ntnalOil != null) {
                        InformationAdapter informationAdapter3 = adapter;
                        if (informationAdapter3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("metalAdapter");
                        }
                        informationAdapter3.setItems(ntnalOil);
                        return;
                    }
                    return;
                case "GLOBAL_INDEX":
                    List<TradeQuote> globalIndex = indexGroups.getGlobalIndex();
                    if (globalIndex != null) {
                        InformationAdapter informationAdapter4 = adapter;
                        if (informationAdapter4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("metalAdapter");
                        }
                        informationAdapter4.setItems(globalIndex);
                        return;
                    }
                    return;
                case "DOMESTIC_INDEX":
                    List<TradeQuote> domesticIndex = indexGroups.getDomesticIndex();
                    if (domesticIndex != null) {
                        InformationAdapter informationAdapter5 = adapter;
                        if (informationAdapter5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("metalAdapter");
                        }
                        informationAdapter5.setItems(domesticIndex);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void showCategories(List<TradeInformation> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        try {
            for (TradeInformation tradeInformation : list) {
                if (Intrinsics.areEqual((Object) type, (Object) tradeInformation.getInstrumentId())) {
                    ArrayList<TradeQuote> priceList = tradeInformation.getPriceList();
                    if (priceList != null) {
                        InformationAdapter informationAdapter = adapter;
                        if (informationAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("metalAdapter");
                        }
                        informationAdapter.updateItems(priceList);
                    }
                }
            }
        } catch (Exception e2) {
            ExceptionUtil.handleException(e2);
        }

    }

    @Override
    public void hideLoading() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedView(R.id.swipe_layout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_layout");
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A miss, or a cached null, falls through to findViewById on the current view. It returns null
     * without caching while no view exists.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the category key under "type", which onActivityCreated requires; a fragment
         * without arguments throws there.
         */
        public final InformationFragment newInstance(String str) {
            Intrinsics.checkParameterIsNotNull(str, "type");
            InformationFragment fragment = new InformationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", str);
            fragment.setArguments(bundle);
            return fragment;
        }

    }
}
