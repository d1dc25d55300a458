/*
 * Drives an information view from two repository streams: loadDetail makes one request per
 * instrument, and loadInfoList listens to a pushed stream of price lists. Each result reaches the
 * view only while isActive is true. Every subscription sits in one CompositeDisposable that
 * dispose clears, so pending requests and the topic stop together.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.IndexGroups;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.SubscribersKt;

import java.util.List;

/**
 * Loads the market prices for the information tab and the pushed price updates, and hands them to
 * the view only while it is active.
 */
public final class InformationPresenter {
    /**
     * Shared by loadDetail and loadInfoList. clear keeps it usable, so either method can be called
     * again after dispose.
     */
    private final CompositeDisposable disposables;
    private final NetworkChecker networkHelper;
    private final TradeManager repository;
    private final InformationContract.InformationView view;

    public InformationPresenter(TradeManager tradeManager, NetworkChecker networkChecker, InformationContract.InformationView view) {
        Intrinsics.checkParameterIsNotNull(tradeManager, "repository");
        Intrinsics.checkParameterIsNotNull(networkChecker, "networkHelper");
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.repository = tradeManager;
        this.networkHelper = networkChecker;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Requests the marketing prices for instrumentId. A null body leaves the list as it is; a
     * failure only stops the refresh spinner.
     */
    public void loadDetail(String instrumentId) {
        Intrinsics.checkParameterIsNotNull(instrumentId, "instrumentId");
        final class OnDetail extends Lambda implements Function1 {
            OnDetail() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                BaseModel<IndexGroups> result = (BaseModel<IndexGroups>) o;
                // The active check comes first, so a late response for a removed view is dropped
                // along with its loading state.
                if (view.isActive()) {
                    IndexGroups data = result.getData();
                    if (data != null) {
                        view.showData(data);
                    } else {
                        view.hideLoading();
                    }
                }
                return Unit.INSTANCE;
            }
        }
        final class OnDetailError extends Lambda implements Function1 {
            OnDetailError() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                if (view.isActive()) {
                    view.hideLoading();
                }
                // The error is reported whether or not the view is still active.
                ExceptionUtil.handleException((Throwable) o);
                return Unit.INSTANCE;
            }
        }
        // No scheduler is chosen here, so these callbacks run on whatever thread the repository's
        // stream emits on, unlike loadInfoList, which moves them to the main thread.
        disposables.add(SubscribersKt.subscribeBy(repository.fetchTradeDetail(instrumentId), new OnDetailError(), () -> Unit.INSTANCE, new OnDetail()));
    }

    /**
     * Listens to the pushed price groups until refresh is called.
     */
    public void loadInfoList() {
        final class OnCategories extends Lambda implements Function1 {
            OnCategories() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                if (view.isActive()) {
                    // Each pushed list is handed over whole; the cast relies on the topic emitting
                    // lists of TradeInformation.
                    view.showCategories((List<TradeInformation>) o);
                }
                return Unit.INSTANCE;
            }
        }
        final class OnCategoriesError extends Lambda implements Function1 {
            OnCategoriesError() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                ExceptionUtil.handleException((Throwable) o);
                return Unit.INSTANCE;
            }
        }
        // Only observeOn is set, so updates are delivered on the main thread. Each call adds
        // another subscription to disposables.
        disposables.add(SubscribersKt.subscribeBy(repository.subscribeTradeTopic().observeOn(AndroidSchedulers.mainThread()),
                new OnCategoriesError(), () -> Unit.INSTANCE, new OnCategories()));
    }

    /**
     * Stops the pushed price topic that loadInfoList listens to.
     */
    public void refresh() {
        // Does not touch disposables; the loadInfoList subscription stays there until dispose.
        repository.unsubscribeTradeTopic();
    }

    public void dispose() {
        // Cancels every pending detail request and topic subscription at once.
        disposables.clear();
    }
}
