/*
 * Shows a list of exchange quotes in a RecyclerView and forwards user actions to an
 * ExchangePresenter. onCreate builds the Dagger component, which injects the presenter that later
 * lifecycle methods use. The first load starts at most once, from setUserVisibleHint or from
 * onActivityCreated, whichever sees the fragment visible after the presenter exists; the
 * dataLoaded flag keeps both paths from firing. Topic subscription follows onStart and onStop, and
 * quotes passed to showExchanges reach the adapter only while the fragment is marked visible.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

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

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExchangeFragment extends Fragment
        implements ExchangeContract.ExchangeView {

    public ExchangePresenter getPresenter() {
        return presenter;
    }

    private ExchangeAdapter metalAdapter;
    /**
     * Maps view ids to found views so repeated lookups skip findViewById; cleared when the view
     * hierarchy is destroyed.
     */
    private HashMap viewCache;

    public ExchangePresenter presenter;
    /**
     * Last value given to setUserVisibleHint; it starts false, so quotes are ignored until the
     * fragment is reported visible.
     */
    private Boolean userVisible = false;

    private boolean dataLoaded;

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection needs the application component, so a fragment not yet attached to a context
        // fails here with a NullPointerException.
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        DaggerExchangeComponent.builder()
                .appComponent(TransactionApplication.Companion.getInstance(context).getComponent())
                .exchangeModule(new ExchangeModule(this))
                .build()
                .inject(this);
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        RecyclerView recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        Context context = recyclerView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter starts from the presenter's saved order mode; a change reported by the
        // adapter is stored on the presenter and shown in the header label.
        final int currentIndex = presenter.getOrderMode();
        metalAdapter = new ExchangeAdapter(currentIndex);
        metalAdapter.setListener(new ExchangeAdapter.OrderModeListener() {
            @Override
            public void onOrderModeChanged(int newIndex) {
                presenter.setOrderMode(newIndex);
                onRangeChanged(newIndex);
            }
        });
        recyclerView.setAdapter(metalAdapter);

        ((RecyclerView) getViewById(R.id.recycler_view)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    metalAdapter.debounceSorting();
                    metalAdapter.setRefreshing(false);
                } else {
                    metalAdapter.setRefreshing(true);
                }
            }
        });
        // A tap on the header is tracked for analytics and then toggles the adapter's order mode.
        getViewById(R.id.tv_range).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                metalAdapter.toggleOrderMode();
            }
        });
        // Sets the header text for the current mode, then starts loading if a visible hint arrived
        // before the presenter was injected and so has not triggered a load yet.
        onRangeChanged(presenter.getOrderMode());
        if (userVisible && !dataLoaded) {
            dataLoaded = true;
            presenter.start();
        }
    }

    /**
     * Mode 0 labels the column as rate and mode 1 as range; any other value leaves the label
     * unchanged.
     */
    private void onRangeChanged(int newIndex) {
        switch (newIndex) {
            case 0:
                TextView tv_range = (TextView) getViewById(R.id.tv_range);
                tv_range.setText(getContext().getString(R.string.trade_increase_rate));
                break;

            case 1:
                TextView tv_range2 = (TextView) getViewById(R.id.tv_range);
                tv_range2.setText(getContext().getString(R.string.trade_increase_range));
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // The stored flag gates showExchanges. dataLoaded ensures presenter.start() runs only
        // once, not on every visible hint.
        this.userVisible = isVisibleToUser;
        // The presenter null check covers hints delivered before onCreate has injected it; in that
        // case onActivityCreated performs the start.
        if (isVisibleToUser && !dataLoaded && presenter != null) {
            dataLoaded = true;
            presenter.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The topic is subscribed here and unsubscribed in onStop, so it stays subscribed only
        // between these two callbacks.
        presenter.startSubscribeExchangeTopic();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stopSubscribeExchangeTopic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is disposed together with the view, and cached views are dropped because
        // they belong to the destroyed hierarchy.
        presenter.onDispose();
        clearViewCache();
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showExchanges(@NotNull List<TradeQuote> newData) {
        // Updates that arrive while the fragment is not marked visible are dropped, not queued.
        if (userVisible) {
            metalAdapter.updateItems(newData);
        }
    }

    /**
     * Returns null without caching when the fragment has no view yet. Otherwise the first lookup
     * of an id is stored, and a stored null result is looked up again on the next call.
     */
    public View getViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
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
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates a fragment with no arguments; all setup happens in the lifecycle callbacks.
         */
        public ExchangeFragment getInstance() {
            return new ExchangeFragment();
        }

    }
}
