/*
 * Hosts a list of metal quotes. onCreate assembles a TradeManager from the application's
 * AppComponent and hands it, with a NetworkChecker, to a new MetalPresenter. The list and its
 * adapter are built in onActivityCreated. The first load starts once, in whichever of
 * onActivityCreated or setUserVisibleHint sees both the page visible and the presenter present.
 * The pushed topic follows the fragment's start and stop, and onDestroyView clears the presenter's
 * subscriptions and the cached view lookups. The order type is kept by the presenter and shown by
 * the tv_range label.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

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
import com.meltara.plugin.transaction.di.component.AppComponent;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.meltara.plugin.transaction.ui.trade.RepositoryFactory;
import com.meltara.plugin.transaction.ui.trade.RepositoryInjector;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the two-way paper gold quotes. The presenter is built in onCreate, and loading starts the
 * first time the page becomes visible to the user.
 */
public final class MetalFragment extends Fragment implements MetalContract.MetalView {

    @NotNull
    public static final Factory FACTORY = new Factory();

    public MetalPresenter presenter;
    private MetalAdapter metalAdapter;
    private HashMap viewCache;
    /**
     * Last value passed to setUserVisibleHint; both showMetals and the first load depend on it.
     */
    private boolean userVisible;
    /**
     * Set before the first presenter.start, so the load runs at most once per fragment instance;
     * nothing resets it.
     */
    private boolean dataLoaded;

    @Override
    public boolean isActive() {
        // The presenter checks this before every view call; isAdded is true while the fragment is
        // attached to its activity.
        return isAdded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Without a context the component can't be reached, so onCreate fails at once rather than
        // building a presenter with missing parts.
        if (context == null) {
            throw new NullPointerException();
        }
        AppComponent appComponent = TransactionApplication.Companion.getInstance(context).getComponent();
        MetalModule module = new MetalModule(this);
        TradeManager tradeManager = RepositoryFactory.newInstance();
        // Every dependency is set on the new TradeManager before the presenter is built with it,
        // so the presenter never receives a partly configured repository.
        RepositoryInjector.setApi(tradeManager, module.createService(appComponent.getRetrofit()));
        RepositoryInjector.setConfig(tradeManager, new TradeInfoRepository(appComponent.getContext(),
                appComponent.getLocalBroadcastManager(), appComponent.getGson()));
        RepositoryInjector.setTradeDatabase(tradeManager, appComponent.getTradeDatabase());
        RepositoryInjector.setOptionalDatabase(tradeManager, appComponent.getOptionalTradeDatabase());
        RepositoryInjector.setGson(tradeManager, appComponent.getGson());
        RepositoryInjector.setPluginPreferences(tradeManager, appComponent.getLocalDataSource());
        MetalPresenterInjector.injectPresenter(this, new MetalPresenter(tradeManager,
                new NetworkChecker(appComponent.getContext()), module.getView()));
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_metal, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));

        // The adapter starts in the stored order type so it agrees with the header label.
        final int orderType = presenter.getOrderType();
        metalAdapter = new MetalAdapter(orderType);
        // Placeholder rows from the presenter fill the list until the first real quotes arrive
        // through showMetals.
        metalAdapter.setItems(presenter.createSampleMetals());
        metalAdapter.setOnOrderChangeListener(new MetalAdapter.OnOrderChangeListener() {
            @Override
            public void onOrderChanged(int i) {
                // The choice is stored through the presenter before relabelling, so the label and
                // a later getOrderType agree.
                presenter.setOrderType(i);
                onRangeChanged(i);
            }
        });
        recyclerView.setAdapter(metalAdapter);

        getViewById(R.id.tv_range).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A click changes only the adapter's order type here; the stored type and the
                // label change in onOrderChanged.
                metalAdapter.toggleOrderType();
            }
        });
        onRangeChanged(orderType);
        // Covers a visible hint that arrived while presenter was still null; dataLoaded stops a
        // second start if the hint path already ran.
        if (userVisible && !dataLoaded) {
            dataLoaded = true;
            presenter.start();
        }
    }

    /**
     * Index 0 shows the rate label and 1 the range label.
     */
    private void onRangeChanged(int orderType) {
        TextView rangeView = (TextView) getViewById(R.id.tv_range);
        // Any other value leaves the text unchanged.
        if (orderType == 0) {
            rangeView.setText(getContext().getString(R.string.trade_increase_rate));
        } else if (orderType == 1) {
            rangeView.setText(getContext().getString(R.string.trade_increase_range));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // setUserVisibleHint can arrive before onCreate, so a null presenter defers the first load
        // to onActivityCreated.
        if (isVisibleToUser && !dataLoaded && presenter != null) {
            dataLoaded = true;
            presenter.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the topic runs only while the fragment is started.
        presenter.subscribeMetalTopic();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Writes the last quotes to the cache and stops the topic; onStart subscribes again.
        presenter.refreshMetals();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's subscriptions along with the view, since their results would go
        // to a list that no longer exists.
        presenter.dispose();
        // Cached lookups point into the destroyed view tree and must not be reused with the next
        // one.
        clearViewCache();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showMetals(@NotNull List<TradeQuote> list) {
        // Updates that arrive while the page is not visible are dropped, not queued.
        if (userVisible && metalAdapter != null) {
            metalAdapter.setItems(list);
            metalAdapter.notifyDataSetChanged();
        }
    }

    public View getViewById(int i) {
        // Created lazily and keyed by view id. A lookup before the view exists returns null
        // without caching anything.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            // A null from findViewById is stored too, but a null entry is simply looked up again
            // next time.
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

    public static final class Factory {
        private Factory() {
        }

        public MetalFragment newInstance() {
            return new MetalFragment();
        }
    }
}
