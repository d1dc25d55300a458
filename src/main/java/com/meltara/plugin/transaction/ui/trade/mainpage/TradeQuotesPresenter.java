/*
 * Loads trade quote lists for a quotes view and reports load failures. loadData subscribes to the
 * named-trade and forex lists, and loadHistory to subscribed-trade updates; each emitted list goes
 * to the attached view on the main thread and is dropped when no view is attached. Errors from
 * loadData go through handleError, which logs them on a background executor, reads the local trade
 * table and then checks connectivity, showing a network error message when offline. Every
 * subscription is added to one composite that onDestroy clears.
 */
package com.meltara.plugin.transaction.ui.trade.mainpage;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.ExecutorHolder;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.meldenix.gold.common.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.List;

/**
 * Trade Quotes Presenter
 */
public final class TradeQuotesPresenter extends QuotesContract.Presenter {

    private final TradeManager repository;
    private final TradeDatabase database;
    private final NetworkChecker networkHelper;
    /**
     * Holds every subscription this presenter starts; clear() in onDestroy disposes them all while
     * leaving the composite usable for later loads.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;

    public TradeQuotesPresenter(TradeManager repository, TradeDatabase database, NetworkChecker networkHelper) {
        this.repository = repository;
        this.database = database;
        this.networkHelper = networkHelper;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void loadData(){
            // The two fetches run independently: whichever stream emits first reaches the view
            // first, and a failure in one does not cancel the other. Failures from both streams
            // land in handleError.
            final io.reactivex.disposables.Disposable goldDisposable = repository.fetchNamedTrades()
                    .compose(RxSchedulers.applyFlowableSchedulers())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TradeQuote>>() {
                        @Override
                        public void accept(List<TradeQuote> it) {
                            showList(it);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) {
                            handleError(it);
                        }
                    });

            final io.reactivex.disposables.Disposable forexDisposable = repository.fetchForexTradeList()
                    .compose(RxSchedulers.applyFlowableSchedulers())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TradeQuote>>() {
                        @Override
                        public void accept(List<TradeQuote> it) {
                            showList(it);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) {
                            handleError(it);
                        }
                    });

            disposables.add(forexDisposable);
            disposables.add(goldDisposable);
    }

    /**
     * The error is logged on the executor, and the first row of the trade list table is read
     * there, off the main thread. With a row present, throwIfFatal rethrows only errors RxJava
     * treats as fatal; otherwise nothing is thrown. Back on the main thread, the success path
     * calls onError and the error path calls checkNetwork directly, so both paths end in the
     * connectivity check.
     */
    public void handleError(final Throwable error) {
        // the cast selects the single-item factory rather than the error one
        disposables.add(Flowable.just((Object) error)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                .doOnNext(ErrorLogger.INSTANCE)
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object it) {
                        if (database.tradeListDao().getFirst() != null) {
                            io.reactivex.exceptions.Exceptions.throwIfFatal(error);
                        }
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object it) {
                        onError();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        checkNetwork();
                    }
                }));
    }

    public void onError() {
        checkNetwork();
    }

    /**
     * Shows the network error string only when the device is offline and a view is attached; with
     * network available the error is logged but the user sees nothing.
     */
    public void checkNetwork() {
        if (!networkHelper.isNetworkAvailable()) {
            final QuotesContract.QuotesView view = getView();
            if (view != null) {
                view.showError(R.string.error_network_string);
            }
        }
    }

    /**
     * Unlike loadData, no scheduler transformer is applied, so only delivery is moved to the main
     * thread. Errors go only to LoadErrorLogger and skip the network check.
     */
    public void loadHistory() {
        final io.reactivex.disposables.Disposable disposable = repository.subscribeSubscribedTradeUpdates()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TradeQuote>>() {
                    @Override
                    public void accept(List<TradeQuote> it) {
                        showList(it);
                    }
                }, LoadErrorLogger.INSTANCE);

        disposables.add(disposable);
    }

    /**
     * Only asks the repository to refresh its cache; nothing here subscribes or touches the view.
     */
    public void refresh() {
        repository.refreshMyTradesCache();
    }

    private void showList(List<TradeQuote> it) {
        // With no view attached, the list is silently dropped.
        QuotesContract.QuotesView view = getView();
        if (view != null) {
            view.showQuotes(it);
        }
    }

    @Override
    public void onDestroy() {
        // Disposes every running load and error-handling chain, so no callback reaches the view
        // after destroy.
        super.onDestroy();

        disposables.clear();
    }
}
