/*
 * Loads metal quotes for the view and keeps them current. loadMetals subscribes to a local and a
 * remote source, and subscribeMetalTopic subscribes to pushed updates. Each source runs on the
 * shared executor and delivers on the main thread, and a result reaches the view only while
 * isActive is true. An empty local list or a local error falls back to checkOfflineState, which
 * shows the empty state only when the network is down. All subscriptions share one
 * CompositeDisposable that dispose clears, and the order type is read and written through the
 * repository.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.gold;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.ExecutorHolder;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MetalPresenter {
    /**
     * Collects every subscription from loadMetals and subscribeMetalTopic so that dispose can
     * cancel them together.
     */
    private final CompositeDisposable disposables;
    private final NetworkChecker networkHelper;
    private final TradeManager repository;
    private final MetalContract.MetalView view;

    public static final Companion Companion = new Companion(null);

    public MetalPresenter(TradeManager tradeManager, NetworkChecker networkChecker, MetalContract.MetalView metalView) {
        Intrinsics.checkParameterIsNotNull(tradeManager, "repository");
        Intrinsics.checkParameterIsNotNull(networkChecker, "networkHelper");
        Intrinsics.checkParameterIsNotNull(metalView, "view");
        this.repository = tradeManager;
        this.networkHelper = networkChecker;
        this.view = metalView;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Only loads; the topic subscription must be started separately with subscribeMetalTopic.
     */
    public void start() {
        loadMetals();
    }

    /**
     * Builds four placeholder quotes with only the product ID set. The list is presized to 4
     * because the source list is a Collection.
     */
    public List<TradeQuote> createSampleMetals() {
        Iterable<String> productIds = CollectionsKt.listOf(new String[]{"XAU/CNY", "XAU/USD", "XAG/CNY", "XAG/USD"});
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(productIds, 10));
        for (String productId : productIds) {
            TradeQuote tradeQuote = new TradeQuote();
            tradeQuote.setProductId(productId);
            arrayList.add(tradeQuote);
        }
        return (List) arrayList;
    }

    public void loadMetals() {
        // Both sources below are subscribed at once and both call showMetals, so the view ends up
        // with whichever list is delivered last.
        io.reactivex.Flowable<List<TradeQuote>> flowable = this.repository.loadMyTrades().subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor())).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(flowable, "repository.getMetalFromL\u2026dSchedulers.mainThread())");
        final class OnLocalMetals extends Lambda implements Function1 {
            OnLocalMetals() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onMetals((List<TradeQuote>) o);
                return Unit.INSTANCE;
            }

            public final void onMetals(List<TradeQuote> list) {
                LogUtil.infoDetail("MetalPresenter", "loadMetal local " + list.size());
                MetalContract.MetalView metalView = MetalPresenter.getView(MetalPresenter.this);
                if (metalView.isActive()) {
                    // An empty cached list is not shown. Instead the offline check may show the
                    // empty state; otherwise the view is left for the remote result.
                    if (list.isEmpty()) {
                        MetalPresenter.notifyOfflineState(MetalPresenter.this);
                    } else {
                        Intrinsics.checkExpressionValueIsNotNull(list, "it");
                        metalView.showMetals(list);
                    }
                }
            }
        }
        Function1 onLocalMetals = new OnLocalMetals();
        final class OnLocalError extends Lambda implements Function1 {
            OnLocalError() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onError((Throwable) o);
                return Unit.INSTANCE;
            }

            public final void onError(Throwable it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                MetalPresenter.notifyOfflineState(MetalPresenter.this);
                ExceptionUtil.handleException(it);
            }
        }
        // Completion does nothing, and errors run the offline check and are then reported.
        this.disposables.add(SubscribersKt.subscribeBy(flowable, new OnLocalError(), () -> kotlin.Unit.INSTANCE, onLocalMetals));
        io.reactivex.Flowable<List<TradeQuote>> remoteFlowable = this.repository.fetchNamedTrades().subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor())).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(remoteFlowable, "repository.getMetalFromR\u2026dSchedulers.mainThread())");
        final class OnRemoteMetals extends Lambda implements Function1 {
            OnRemoteMetals() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onMetals((List<TradeQuote>) o);
                return Unit.INSTANCE;
            }

            public final void onMetals(List<TradeQuote> list) {
                LogUtil.infoDetail("MetalPresenter", "loadMetal remote " + list.size() + "," + list.toString());
                MetalContract.MetalView metalView = MetalPresenter.getView(MetalPresenter.this);
                // Unlike the local path, a remote list is shown even when it is empty.
                if (metalView.isActive()) {
                    Intrinsics.checkExpressionValueIsNotNull(list, "it");
                    metalView.showMetals(list);
                }
            }
        }
        Function1 onRemoteMetals = new OnRemoteMetals();
        // Remote errors are only reported and the offline check is not run, so the view keeps
        // whatever the local source showed.
        this.disposables.add(SubscribersKt.subscribeBy(remoteFlowable, RemoteErrorHandler.INSTANCE, () -> kotlin.Unit.INSTANCE, onRemoteMetals));
    }

    /**
     * Static accessors used by the local callback classes to reach the presenter's view and its
     * offline check.
     */
    public static final MetalContract.MetalView getView(MetalPresenter metalPresenter) {
        return metalPresenter.view;
    }

    public static final void notifyOfflineState(MetalPresenter metalPresenter) {
        metalPresenter.checkOfflineState();
    }

    /**
     * Each call adds another subscription to the shared container, so calling it twice delivers
     * every update twice until dispose.
     */
    public void subscribeMetalTopic() {
        io.reactivex.Flowable<List<TradeQuote>> flowable = this.repository.subscribeMyTradeUpdates().subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor())).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(flowable, "repository.subscribeMeta\u2026dSchedulers.mainThread())");
        final class OnTopicMetals extends Lambda implements Function1 {
            OnTopicMetals() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onMetals((List<TradeQuote>) o);
                return Unit.INSTANCE;
            }

            public final void onMetals(List<TradeQuote> list) {
                LogUtil.infoDetail("MetalPresenter", "startSubscribeMetalTopic " + list.size());
                MetalContract.MetalView metalView = MetalPresenter.getView(MetalPresenter.this);
                if (metalView.isActive()) {
                    Intrinsics.checkExpressionValueIsNotNull(list, "it");
                    metalView.showMetals(list);
                }
            }
        }
        Function1 onTopicMetals = new OnTopicMetals();
        Disposable disposable = SubscribersKt.subscribeBy(flowable, TopicErrorHandler.INSTANCE, () -> kotlin.Unit.INSTANCE, onTopicMetals);
        this.disposables.add(disposable);
    }

    public void refreshMetals() {
        // Only asks the repository to refresh; this method itself updates nothing in the view.
        this.repository.refreshSubscribedTradesCache();
    }

    /**
     * The order type is held by the repository, not by this presenter.
     */
    public void setOrderType(int i) {
        this.repository.setMetalIncreaseOrder(i);
    }

    public int getOrderType() {
        return this.repository.getMetalIncreaseOrder();
    }

    /**
     * clear disposes every subscription but leaves the container usable, so loadMetals or
     * subscribeMetalTopic can run again afterwards.
     */
    public void dispose() {
        this.disposables.clear();
    }

    /**
     * Shows the empty state only when the view is active and no network is available; with a
     * network, nothing changes.
     */
    private final void checkOfflineState() {
        if (this.view.isActive() && !this.networkHelper.isNetworkAvailable()) {
            this.view.showEmpty();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
