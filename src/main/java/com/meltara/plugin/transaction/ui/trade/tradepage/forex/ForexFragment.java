/*
 * Hosts the forex quote list. onCreate builds a DaggerForexComponent to inject the presenter, and
 * onActivityCreated sets up a vertical RecyclerView with a ForexAdapter seeded from the
 * presenter's sort mode and default quotes. The presenter's start runs at most once per fragment
 * instance: either when the view is ready while visible, or when the fragment becomes visible
 * after injection, whichever comes first. Tapping the range label toggles the adapter's order,
 * which stores the new mode in the presenter and updates the label. Quote subscription follows
 * onStart and onStop, and onDestroyView disposes the presenter and drops cached views.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public final class ForexFragment extends Fragment implements ForexContract.ForexView {
    /**
     * Boxed and starts false. Only setUserVisibleHint changes it, and showData drops updates while
     * it is false.
     */
    private Boolean userVisible= false;
    /**
     * Set once start has been called and never reset here, so start is not repeated for this
     * fragment instance.
     */
    private boolean dataRequested;

    private ForexAdapter adapter;

    public ForexPresenter presenter;

    /**
     * Fails with an uninitialized-property error if called before onCreate has run the injection.
     */
    public final ForexPresenter getPresenter() {
        ForexPresenter forexPresenter = presenter;
        if (forexPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return forexPresenter;
    }
    public static final Factory factory = new Factory(null);

    public final static class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ForexFragment newInstance() {
            return new ForexFragment();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        // Injection must run here, before onActivityCreated reads the presenter's sort mode and
        // quotes.
        ForexComponent component = DaggerForexComponent.builder()
                .setAppComponent(TransactionApplication.Companion.getInstance(context).getComponent())
                .setViewModule(new ForexModule(this)).build();
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_forex, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        final RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        Context context = recyclerView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 1 is the vertical orientation for both the layout manager and the divider below.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        Context context2 = recyclerView.getContext();
        recyclerView.addItemDecoration(new DividerItemDecoration(context2, 1));
        int sortMode = this.getPresenter().getSortMode();
        ForexAdapter forexAdapter = new ForexAdapter(sortMode);
        // Keeps the presenter's sort mode and the label in step with each toggle.
        ForexAdapter.OrderChangeListener orderChangeListener = new ForexAdapter.OrderChangeListener() {
            public void onOrderChanged(int orderType) {
                ForexFragment.this.getPresenter().setSortMode(orderType);
                ForexFragment.this.setRangeLabel(orderType);
            }
        };
        forexAdapter.setOnOrderChangeListener(orderChangeListener);
        adapter = forexAdapter;
        ForexAdapter currentAdapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forexAdapter");
        }

        // Fills the list with the presenter's default quotes before start is called.
        currentAdapter.updateItems(this.getPresenter().getDefaultQuotes());
        currentAdapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forexAdapter");
        }

        recyclerView.setAdapter(currentAdapter);
        ((TextView)this.findCachedView(R.id.tv_range)).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                adapter.toggleOrder();
            }
        });
        this.setRangeLabel(this.getPresenter().getSortMode());
        // Starts the presenter here only if the fragment became visible without starting, for
        // example before injection.
        if (this.userVisible && !this.dataRequested) {
            this.dataRequested = true;
            this.getPresenter().start();
        }
    }

    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Before onCreate the presenter is null, so start is left to onActivityCreated.
        if (isVisibleToUser && !this.dataRequested && this.presenter != null) {
            this.dataRequested = true;
            ForexPresenter forexPresenter = this.getPresenter();
            forexPresenter.start();
        }

    }

    /**
     * Type 0 shows the increase-rate text, 1 the increase-range text, and any other value leaves
     * the label as it is. Needs the view and a Context.
     */
    private final void setRangeLabel(int orderType) {
        if (orderType != 0) {
            if (orderType != 1) {
                return;
            }

            TextView rangeView = (TextView)findCachedView(R.id.tv_range);
            Intrinsics.checkExpressionValueIsNotNull(rangeView, "tv_range");
            Context context = this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }

            rangeView.setText(context.getString(R.string.trade_increase_range));
        } else {
            TextView rangeView = (TextView)this.findCachedView(R.id.tv_range);
            Intrinsics.checkExpressionValueIsNotNull(rangeView, "tv_range");
            Context context = this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }

            rangeView.setText(context.getString(R.string.trade_increase_rate));
        }

    }

    public void onStart() {
        super.onStart();
        ForexPresenter forexPresenter = this.getPresenter();
        // Paired with pause in onStop, so quotes are subscribed only between onStart and onStop.
        forexPresenter.subscribeQuotes();
    }

    public void onStop() {
        super.onStop();
        ForexPresenter forexPresenter = this.getPresenter();
        forexPresenter.pause();
    }

    public void onDestroyView() {
        super.onDestroyView();
        ForexPresenter forexPresenter = this.getPresenter();
        // Cached views belong to the destroyed hierarchy, so the cache is cleared once the
        // presenter is disposed.
        forexPresenter.dispose();
        this.clearViewCache();
    }

    public boolean isActive() {
        return this.isAdded();
    }

    /**
     * Updates reaching a fragment that is not user-visible are dropped rather than queued.
     */
    public void showData(List<TradeQuote> newData) {
        Intrinsics.checkParameterIsNotNull(newData, "newData");
        Boolean visible = this.userVisible;
        if (visible == null) {
            Intrinsics.throwNpe();
        }

        if (visible.booleanValue()) {
            ForexAdapter forexAdapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("forexAdapter");
            }

            forexAdapter.updateItems(newData);
        }

    }

    /**
     * Does nothing, so the list keeps whatever it last showed.
     */
    public void showEmpty() {
    }

    private HashMap viewCache;

    /**
     * Looks each id up in the current root view once and caches the result. Returns null when the
     * fragment has no view. A missing id is cached as null and looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache== null ) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null ) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {

        if (viewCache != null) viewCache.clear();
    }
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
