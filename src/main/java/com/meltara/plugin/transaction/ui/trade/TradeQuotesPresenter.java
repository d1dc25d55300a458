/*
 * Presenter for the quotes view that combines cached and network loads from TradeManager. loadData
 * starts two subscriptions, and both deliver lists to showList on the main thread. Errors from the
 * cached load are only logged, while errors from the fetch go to handleError. handleError logs the
 * error on a background executor, checks the local trade table, then returns to the main thread,
 * where both of its outcomes end in checkNetwork showing an error if the network is down. Every
 * subscription is held in disposables, which onDestroy clears.
 */
package com.meltara.plugin.transaction.ui.trade;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.util.ExecutorHolder;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.meldenix.gold.common.util.RxSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class TradeQuotesPresenter extends TradeContract.Presenter {
    /**
     * clear in onDestroy disposes the held subscriptions but leaves the container usable, so
     * loadData or observeEvents after onDestroy still register new ones.
     */
    private final CompositeDisposable disposables;
    private final TradeManager repository;
    private final TradeDatabase database;
    private final NetworkChecker networkHelper;

    public TradeQuotesPresenter(TradeManager repository, TradeDatabase database, NetworkChecker networkHelper) {
        super();
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(database, "database");
        Intrinsics.checkParameterIsNotNull(networkHelper, "networkHelper");
        this.repository = repository;
        this.database = database;
        this.networkHelper = networkHelper;
        this.disposables = new CompositeDisposable();
    }

    public void loadData() {
        // Scheduling is applied by RxSchedulers and then moved to the main thread, so showList
        // always touches the view on the UI thread.
        Disposable cachedDisposable = this.repository.loadCachedMyTrades().compose(RxSchedulers.applyFlowableSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer() {
            @Override
            public void accept(Object o) {
                onList((List<TradeQuote>) o);
            }
            public void onList(List<TradeQuote> it) {
                TradeQuotesPresenter.this.showList(it);
            }
        }), LoadErrorLogger.INSTANCE);
        // The two loads run independently; if both emit, the view shows whichever list arrives
        // last.
        Disposable fetchDisposable = this.repository.fetchTradeInfo().compose(RxSchedulers.applyFlowableSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer() {
            @Override
            public void accept(Object o) {
                onList((List<TradeQuote>) o);
            }
            public void onList(List<TradeQuote> it) {
            TradeQuotesPresenter.this.showList(it);
            }
        }), (Consumer)(new Consumer() {
            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
            public void onError(Throwable it) {
                TradeQuotesPresenter.this.handleError(it);
            }
        }));
        this.disposables.add(cachedDisposable);
        this.disposables.add(fetchDisposable);
    }

    public void handleError(final Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        // The error is wrapped as a one-item Flowable, so it flows as a value and not as an error
        // signal. The database query below runs on the ExecutorHolder thread, off the main thread.
        // If a step throws, the stream ends with an error and the final consumer calls
        // checkNetwork. Otherwise the item reaches retry, which also calls checkNetwork.
        this.disposables.add(io.reactivex.Flowable.just((Object)error).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor())).doOnNext(ErrorLogger.INSTANCE).doOnNext((Consumer)
                (new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable it) {
                        // Only when the local trade table has at least one row does it rethrow,
                        // and only if RxJava's throwIfFatal counts the error as fatal; any other
                        // error passes through unchanged.
                        if (TradeQuotesPresenter.getDatabase(TradeQuotesPresenter.this).tradeListDao().getFirst() != null) {
                            io.reactivex.exceptions.Exceptions.throwIfFatal(error);
                        }
                    }
                })).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer() {
            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }
            public void onError(Throwable it) {
            TradeQuotesPresenter.this.retry();
            }
        }), (Consumer)(new Consumer() {
            @Override
            public void accept(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable it) {
            TradeQuotesPresenter.this.checkNetwork();
            }
        })));
    }

    /**
     * Only checks the network; no reload is started here.
     */
    public void retry() {
        this.checkNetwork();
    }

    public void checkNetwork() {
        // An available network shows nothing, and a detached view (getView returning null) also
        // shows nothing.
        if (!this.networkHelper.isNetworkAvailable()) {
            TradeContract.TradeView view = this.getView();
            if (view != null) {
                view.showErrorMessage(R.string.error_network_string);
            }
        }
    }

    public void observeEvents() {
        // Received lists are dropped and errors logged; the subscription only keeps the topic
        // active until disposables are cleared.
        this.disposables.add(this.repository.subscribeMyTradeTopic().observeOn(AndroidSchedulers.mainThread()).subscribe(ListIgnorer.INSTANCE, MessageErrorLogger.INSTANCE));
    }

    /**
     * Only tells the repository to stop the trade topic; it does not reload data.
     */
    public void refresh() {
        this.repository.stopTradeTopic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.clear();
    }

    private void showList(List<TradeQuote> list) {
        TradeContract.TradeView view = this.getView();
        if (view != null) {
            view.showQuotes(list);
        }
    }

    /**
     * Static accessor that lets the anonymous consumer in handleError read the private database
     * field.
     */
    public static final TradeDatabase getDatabase(TradeQuotesPresenter $this) {
        return $this.database;
    }
}
