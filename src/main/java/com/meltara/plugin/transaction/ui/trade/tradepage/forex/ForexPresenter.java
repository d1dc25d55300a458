/*
 * Feeds one forex quote view from three repository streams: cached subscribed quotes, a remote
 * list fetch, and pushed updates. start runs the cached and remote loads together, and
 * subscribeQuotes adds the pushed stream. Each list reaches view.showData only while view.isActive
 * is true. All three streams do their work on the shared ExecutorHolder executor and deliver on
 * the Android main thread, so the view is only touched there. Every subscription goes into one
 * CompositeDisposable, which dispose empties.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.ExecutorHolder;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the forex option (DEEPIN_OPT) quotes from the local cache, the server and the pushed
 * topic, and pushes them to the view only while it is active.
 */
public final class ForexPresenter {
    /**
     * Collects every subscription from loadForex and subscribeQuotes. Calling clear in dispose
     * cancels them but leaves the container reusable, so loading can be started again afterwards.
     */
    private final CompositeDisposable disposables;
    private final NetworkChecker networkHelper;
    private final TradeManager repository;
    private final ForexContract.ForexView view;

    public ForexPresenter(TradeManager tradeManager, NetworkChecker networkChecker, ForexContract.ForexView forexView) {
        // Kotlin null checks: a null argument fails here, naming the parameter, rather than later
        // inside a callback.
        Intrinsics.checkParameterIsNotNull(tradeManager, "repository");
        Intrinsics.checkParameterIsNotNull(networkChecker, "networkHelper");
        Intrinsics.checkParameterIsNotNull(forexView, "view");
        this.repository = tradeManager;
        this.networkHelper = networkChecker;
        this.view = forexView;
        this.disposables = new CompositeDisposable();
    }

    public void start() {
        loadForex();
    }

    /**
     * Eight placeholder quotes, matching the adapter's fixed eight rows; only the product id is
     * set, in the order DeepinOptionFilter uses.
     */
    public List<TradeQuote> getDefaultQuotes() {
        // The returned quotes follow this list's order, one per id, so reordering ids here
        // reorders the placeholders.
        List<String> productIds = CollectionsKt.listOf(new String[]{"EURUSD_C_1M_DIMO", "EURUSD_P_1M_DIMO", "USDJPY_C_1M_DIMO", "USDJPY_P_1M_DIMO", "GBPUSD_C_1M_DIMO", "GBPUSD_P_1M_DIMO", "AUDUSD_C_1M_DIMO", "AUDUSD_P_1M_DIMO"});
        List<TradeQuote> quotes = new ArrayList<>(productIds.size());
        for (String productId : productIds) {
            TradeQuote tradeQuote = new TradeQuote();
            tradeQuote.setProductId(productId);
            quotes.add(tradeQuote);
        }
        return quotes;
    }

    /**
     * The local and remote loads run side by side, and either may reach showData first.
     */
    public void loadForex() {
        io.reactivex.Flowable<List<TradeQuote>> local = this.repository.fetchSubscribedTradeStream()
                .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        final class OnLocalForex extends Lambda implements Function1 {
            OnLocalForex() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                List<TradeQuote> list = (List<TradeQuote>) o;
                LogUtil.infoDetail("ForexPresenter", "loadForex local " + list.size());
                // Results may arrive after the view has gone, so each callback checks isActive
                // before touching it.
                if (view.isActive()) {
                    // An empty cache shows nothing; it only checks whether the offline state
                    // applies.
                    if (list.isEmpty()) {
                        checkOfflineState();
                    } else {
                        view.showData(list);
                    }
                }
                return Unit.INSTANCE;
            }
        }
        final class OnLocalError extends Lambda implements Function1 {
            OnLocalError() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                // A failed cache read is treated like an empty one: the offline check runs before
                // the error is handed to ExceptionUtil.
                checkOfflineState();
                ExceptionUtil.handleException((Throwable) o);
                return Unit.INSTANCE;
            }
        }
        // subscribeBy takes onError, onComplete and onNext in that order. Completion needs no
        // action, so it just returns Unit.
        disposables.add(SubscribersKt.subscribeBy(local, new OnLocalError(), () -> Unit.INSTANCE, new OnLocalForex()));
        io.reactivex.Flowable<List<TradeQuote>> remote = this.repository.fetchForexTradeList()
                .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        final class OnRemoteForex extends Lambda implements Function1 {
            OnRemoteForex() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                List<TradeQuote> list = (List<TradeQuote>) o;
                LogUtil.infoDetail("ForexPresenter", "loadForex remote " + list.size());
                // Unlike the cached branch, an empty remote list is passed to showData as it is,
                // and a remote failure never triggers the offline check.
                if (view.isActive()) {
                    view.showData(list);
                }
                return Unit.INSTANCE;
            }
        }
        final class OnRemoteError extends Lambda implements Function1 {
            OnRemoteError() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                ExceptionUtil.handleException((Throwable) o);
                return Unit.INSTANCE;
            }
        }
        disposables.add(SubscribersKt.subscribeBy(remote, new OnRemoteError(), () -> Unit.INSTANCE, new OnRemoteForex()));
    }

    /**
     * Listens to the DEEPIN_OPT topic until pause is called.
     */
    public void subscribeQuotes() {
        io.reactivex.Flowable<List<TradeQuote>> topic = this.repository.subscribeSubscribedTradeUpdates()
                .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        final class OnTopicForex extends Lambda implements Function1 {
            OnTopicForex() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                List<TradeQuote> list = (List<TradeQuote>) o;
                if (view.isActive()) {
                    view.showData(list);
                }
                return Unit.INSTANCE;
            }
        }
        final class OnTopicError extends Lambda implements Function1 {
            OnTopicError() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                ExceptionUtil.handleException((Throwable) o);
                return Unit.INSTANCE;
            }
        }
        // Each call adds another subscription to disposables and nothing here removes an earlier
        // one, so two calls before dispose leave two subscriptions running.
        disposables.add(SubscribersKt.subscribeBy(topic, new OnTopicError(), () -> Unit.INSTANCE, new OnTopicForex()));
    }

    /**
     * Writes the latest topic quotes to the cache that the next local load reads, and stops the
     * topic.
     */
    public void pause() {
        // Only delegates to the repository; the subscriptions held in disposables keep running
        // until dispose clears them.
        this.repository.refreshMyTradesCache();
    }

    public void setSortMode(int mode) {
        // The mode lives in the repository, which is where getSortMode reads it back; this
        // presenter keeps no copy.
        this.repository.setForexIncreaseOrder(mode);
    }

    public int getSortMode() {
        return this.repository.getForexIncreaseOrder();
    }

    public void dispose() {
        this.disposables.clear();
    }

    /**
     * The empty state appears only when the view is active and the network is down.
     */
    private void checkOfflineState() {
        // Both conditions must hold. With the network up, an empty or failed cache leaves the view
        // as it was.
        if (this.view.isActive() && !this.networkHelper.isNetworkAvailable()) {
            this.view.showEmpty();
        }
    }
}
