/*
 * Loads quotes from a TradeManager and pushes them to an ExchangeView. Every stream runs on the
 * executor from ExecutorHolder and delivers on the Android main thread. Each handler first checks
 * isActive, so nothing reaches a view that is no longer active. loadExchange starts a cached
 * stream and a remote stream, and startSubscribeExchangeTopic adds a live update stream. All
 * subscriptions sit in one CompositeDisposable until onDispose clears them, and order mode reads
 * and writes go straight to the repository.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.ExecutorHolder;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ExchangePresenter {
    public static final ExchangePresenter.Companion Companion = new ExchangePresenter.Companion(null);
    private final TradeManager repository;
    private final NetworkChecker networkHelper;
    private final ExchangeContract.ExchangeView view;
    /**
     * Collects every subscription from loadExchange and startSubscribeExchangeTopic; repeated
     * calls add more subscriptions rather than replacing earlier ones.
     */
    private final CompositeDisposable disposable;

    public ExchangePresenter(TradeManager repository, NetworkChecker networkHelper, ExchangeContract.ExchangeView view) {
        super();
        this.repository = repository;
        this.networkHelper = networkHelper;
        this.view = view;
        this.disposable = new CompositeDisposable();
    }

    public static final ExchangeContract.ExchangeView accessView(ExchangePresenter presenter) {
        return presenter.view;
    }

    public static final void accessCheckErrorState(ExchangePresenter presenter) {
        presenter.checkErrorState();
    }

    /**
     * Same as loadExchange, so a second start adds a second pair of subscriptions.
     */
    public void start() {
        loadExchange();
    }

    // Loads cached quotes first, then the latest quotes from the server
    public void loadExchange() {
        // The cached stream is subscribed before the remote one, but both run on the executor and
        // nothing here waits for one to finish before the other.
        io.reactivex.Flowable<List<TradeQuote>> localExchanges = repository.loadSubscribedTrades()
                .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        final class LocalExchangeConsumer extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((List) o);
                return Unit.INSTANCE;
            }

            public final void handle(List<TradeQuote> list) {
                LogUtil.debug("loadExchange local " + list.size());
                ExchangeContract.ExchangeView exchangeView = ExchangePresenter.accessView(ExchangePresenter.this);
                if (exchangeView.isActive()) {
                    // An empty cache shows nothing and only checks for a network error, leaving
                    // the screen to the remote result.
                    if (list.isEmpty()) {
                        ExchangePresenter.accessCheckErrorState(ExchangePresenter.this);
                    } else {
                        exchangeView.showExchanges(list);
                    }
                }
            }

            LocalExchangeConsumer() {
                super(1);
            }
        }
        Function1 onLocalExchange = new LocalExchangeConsumer();
        final class LocalExchangeErrorHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((Throwable) o);
                return Unit.INSTANCE;
            }

            public final void handle(Throwable it) {
                // A failed cache read is treated like an empty one: the network check runs first,
                // then the error is logged.
                ExchangePresenter.accessCheckErrorState(ExchangePresenter.this);
                ExceptionUtil.handleException(it);
            }

            LocalExchangeErrorHandler() {
                super(1);
            }
        }
        // Completion is ignored; errors go to the local handler and lists go to onLocalExchange.
        disposable.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(localExchanges, new LocalExchangeErrorHandler(), () -> kotlin.Unit.INSTANCE, onLocalExchange));
        io.reactivex.Flowable<BaseModel<List<TradeQuote>>> remoteExchanges = repository.fetchExchangeRates()
                .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        final class RemoteExchangeConsumer extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((BaseModel) o);
                return Unit.INSTANCE;
            }

            public final void handle(BaseModel<List<TradeQuote>> result) {
                StringBuilder builder = new StringBuilder().append("loadExchange remote ");
                List<TradeQuote> data = result.getData();
                // Logs the size, or null when there is no data, then the whole result; e.g. three
                // quotes give "loadExchange remote 3," followed by result.toString().
                LogUtil.debug(
                        builder.append(data != null ? Integer.valueOf(data.size()) : null).append(',')
                        .append(result.toString()).toString());
                ExchangeContract.ExchangeView exchangeView = ExchangePresenter.accessView(ExchangePresenter.this);
                if (exchangeView.isActive()) {
                    List<TradeQuote> latest = result.getData();
                    // Null data leaves the current list on screen, and unlike the cache path no
                    // network check runs.
                    if (latest != null) {
                        exchangeView.showExchanges(latest);
                    }
                }
            }

            RemoteExchangeConsumer() {
                super(1);
            }
        }
        Function1 onRemoteExchange = new RemoteExchangeConsumer();
        // Remote errors are only logged; no network error is shown for them.
        disposable.add(io.reactivex.rxkotlin.SubscribersKt.subscribeBy(remoteExchanges, ExchangeErrorLogger.INSTANCE, () -> kotlin.Unit.INSTANCE, onRemoteExchange));
    }

    public void startSubscribeExchangeTopic() {
        io.reactivex.Flowable<List<TradeQuote>> topicExchanges = repository.subscribeForexTradeUpdates()
                .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        final class TopicExchangeConsumer extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                handle((List) o);
                return Unit.INSTANCE;
            }

            public final void handle(List<TradeQuote> list) {
                LogUtil.debug("startSubscribeExchangeTopic " + list.size());
                ExchangeContract.ExchangeView exchangeView = ExchangePresenter.accessView(ExchangePresenter.this);
                if (exchangeView.isActive()) {
                    // Every update is shown, even an empty list, unlike the cached path.
                    exchangeView.showExchanges(list);
                }
            }

            TopicExchangeConsumer() {
                super(1);
            }
        }
        Function1 onTopicExchange = new TopicExchangeConsumer();
        // Errors are logged by TopicErrorLogger, and the subscription stays in the composite until
        // onDispose.
        Disposable subscription = io.reactivex.rxkotlin.SubscribersKt.subscribeBy(topicExchanges, TopicErrorLogger.INSTANCE, () -> kotlin.Unit.INSTANCE, onTopicExchange);
        disposable.add(subscription);
    }

    /**
     * Does not dispose the topic subscription; it only asks the repository to refresh its cached
     * trades.
     */
    public void stopSubscribeExchangeTopic() {
        repository.refreshForexTradesCache();
    }

    /**
     * Stores the mode in the repository, where getOrderMode reads it back.
     */
    public void setOrderMode(int mode) {
        repository.setFexIncreaseOrder(mode);
    }

    public int getOrderMode() {
        return repository.getFexIncreaseOrder();
    }

    /**
     * clear disposes every subscription but leaves the composite usable, so the load and subscribe
     * methods can be called again afterwards.
     */
    public void onDispose() {
        disposable.clear();
    }

    /**
     * Shows the network error only when the view is active and the device is offline; with a
     * connection, an empty or failed cache load shows nothing.
     */
    private final void checkErrorState() {
        ExchangeContract.ExchangeView exchangeView = this.view;
        if (exchangeView.isActive() && !networkHelper.isNetworkAvailable()) {
            exchangeView.showNetworkError();
        }
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
