/*
 * Each public loader subscribes to one TradeManager stream, moves results to the main thread, and
 * turns response lists into OptionalItem lists through dispatchLists or bindOptionList before
 * handing them to the view. Failures follow fixed fallback chains: refresh goes on to reloadList
 * or loadSelected, and loadHistory goes on to loadAccountsFallback or loadSettings. Most terminal
 * failures go through reportError, which checks the local trade table on a background executor and
 * may show a network message. Every Rx subscription made by the loaders and reportError is held in
 * one CompositeDisposable that onDestroy clears. Each view call is guarded against a detached
 * view.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.OptionalItem;
import com.meltara.plugin.transaction.data.model.OptionalRequest;
import com.meltara.plugin.transaction.data.model.OptionalResponse;
import com.meltara.plugin.transaction.data.model.ProductGroups;
import com.meltara.plugin.transaction.data.model.ProductInfo;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.tradeinfo.LoginGate;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.ExecutorHolder;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter for the option tab. It loads product lists through TradeManager, picks a path by
 * whether LoginGate reports a token (isTokenEmpty() is true while logged in), and hands the results to the view.
 */
public final class TradeOptionPresenter extends TradeOptionContract.TradeOptionPresenterBase {

    /**
     * Source of every remote stream and of the trade-topic subscription; saveSelectedList also
     * writes back through it.
     */
    private final TradeManager repository;
    /**
     * Read only in reportError, where a non-null first row from tradeListDao decides whether fatal
     * errors are rethrown.
     */
    private final TradeDatabase database;
    /**
     * Consulted only by showNetworkError; the network message appears only when it reports no
     * network.
     */
    private final NetworkChecker networkHelper;
    /**
     * Collects each request subscription so that onDestroy can cancel pending work before it
     * reaches the view.
     */
    private final CompositeDisposable disposables;

    public TradeOptionPresenter(TradeManager repository, TradeDatabase database, NetworkChecker networkHelper) {
        super();
        // These Kotlin intrinsic checks throw at construction if any dependency is null.
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(database, "database");
        Intrinsics.checkParameterIsNotNull(networkHelper, "networkHelper");
        this.repository = repository;
        this.database = database;
        this.networkHelper = networkHelper;
        this.disposables = new CompositeDisposable();
    }


    /**
     * Entry point. A response without a token goes to bindOptionList. With a token, the three
     * response lists are shown and then loadSelected runs as a second request. Any error other
     * than the null-value case also ends in loadSelected.
     */
    public void refresh(){
        // Results are observed on the main thread because every handler below may call the view.
        Disposable disposable = repository
                .loadHomeTradeData()
                .compose(RxSchedulers.applyFlowableSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleResponse((OptionalResponse) value);
                    }

                    public final void handleResponse(OptionalResponse it) {
                        // When isTokenEmpty() is false, one merged list is built by
                        // bindOptionList, which may itself start loadSelected. When it is true,
                        // the three lists are shown at once and then replaced when loadSelected
                        // returns.
                        if (!LoginGate.instance.isTokenEmpty()) {
                            bindOptionList(it);
                        } else {
                            dispatchLists(it.getProductList(), it.getOriginalList(), it.getMarketingProductList());
                            loadSelected();
                        }
                    }
                }), (Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable) value);
                    }

                    public final void handleError(Throwable it) {
                        ExceptionUtil.handleException(it);

                        // A "null value" error from the source is retried with reloadList()
                        Boolean nullValueError;
                        String message;
                        // A null or empty message skips the retry check and falls through to
                        // loadSelected.
                        if ((CharSequence) (message = it.getMessage()) != null && message.length() != 0) {
                            message = it.getMessage();
                            // The match is a case-sensitive substring search, so a message that
                            // embeds this text after a prefix still triggers the retry.
                            nullValueError = message != null ? StringsKt.contains((CharSequence) message, (CharSequence) "The callable returned a null value", false) : null;
                            if (nullValueError == null) {
                                Intrinsics.throwNpe();
                            }

                            if (nullValueError) {
                                // reloadList never calls back into refresh or into itself, so this
                                // retry happens at most once per refresh.
                                reloadList();
                                return;
                            }
                        }

                        loadSelected();
                    }
                }));
        disposables.add(disposable);
    }



    /**
     * Second attempt after refresh hits the null-value error. It uses the same success branching
     * as refresh, but reads refreshHomeTradeData.
     */
    private final  void reloadList(){


        Disposable disposable = repository
                .refreshHomeTradeData()
                .compose(RxSchedulers.applyFlowableSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleResponse((OptionalResponse) value);


                    }

                    public final void handleResponse(OptionalResponse it) {
                        if (!LoginGate.instance.isTokenEmpty()) {
                            bindOptionList(it);
                        } else {
                            dispatchLists(it.getProductList(), it.getOriginalList(), it.getMarketingProductList());
                            loadSelected();
                        }

                    }
                }), (Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable) value);
                    }

                    public final void handleError(Throwable it) {
                        ExceptionUtil.handleException(it);
                        // There is no message check here: every failure goes straight to
                        // loadSelected, which ends the retry chain.
                        loadSelected();

                    }
                }));
        disposables.add(disposable);
    }


    /**
     * Fetches the optional trade data and shows its three lists. A response whose data is null
     * shows three empty lists, because dispatchLists treats null as empty. Failures go to
     * reportError.
     */
    public final  void loadSelected(){
        Disposable disposable =
                repository.fetchOptionalTradeData()
                        .compose(RxSchedulers.applyFlowableSchedulers())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer) (new Consumer() {
                            @Override
                            public void accept(Object value) {
                                this.handleData((BaseModel<OptionalResponse>) value);
                            }

                            public final void handleData(BaseModel<OptionalResponse> it) {
                                TradeOptionPresenter.this.dispatchLists(it.getData()!=null? it.getData().getProductList():null,
                                        it.getData()!=null? it.getData().getOriginalList():null,  it.getData()!=null?
                                                it.getData().getMarketingProductList():null);
                            }
                        }), (Consumer) (new Consumer() {
                            @Override
                            public void accept(Object value) {
                                this.handleError((Throwable) value);
                            }

                            public final void handleError(Throwable it) {
                                TradeOptionPresenter.this.reportError(it);
                            }
                        }));
        disposables.add(disposable);
    }


    /**
     * Success always shows the three lists. With a token it then also calls loadSettings, which
     * replaces them when it completes.
     */
    public final void loadHistory() {
        Disposable disposable = repository
                .loadOptionalHomeTradeData()
                .compose(RxSchedulers.applyFlowableSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleResponse((OptionalResponse) value);
                    }

                    public final void handleResponse(OptionalResponse it) {
                        // The lists are shown first, so the screen is filled before the
                        // loadSettings request completes.
                        dispatchLists(it.getProductList(), it.getOriginalList(), it.getMarketingProductList());
                        if (LoginGate.instance.isTokenEmpty()) {
                            loadSettings();
                        }

                    }
                }), (Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable) value);
                    }

                    public final void handleError(Throwable it) {
                        ExceptionUtil.handleException(it);

                        // With a token every failure goes to loadSettings. Without one, only
                        // the null-value message gets the loadAccountsFallback retry.
                        if (LoginGate.instance.isTokenEmpty()) {
                            loadSettings();
                        } else {
                            Boolean nullValueError;
                            String message;
                            if ((CharSequence) (message = it.getMessage()) != null && message.length() != 0) {
                                message = it.getMessage();
                                nullValueError = message != null ? StringsKt.contains((CharSequence) message, (CharSequence) "The callable returned a null value", false) : null;
                                if (nullValueError == null) {
                                    Intrinsics.throwNpe();
                                }

                                // Like refresh, a null or empty message skips this check and ends
                                // with three empty lists.
                                if (nullValueError) {
                                    loadAccountsFallback();
                                    return;
                                }
                            }

                            // Any failure that does not match shows three empty lists.
                            dispatchLists(CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
                        }
                    }
                }));
        disposables.add(disposable);
    }

    /**
     * Retry used by loadHistory after the null-value error. It reads refreshHomeTradeData and
     * mirrors loadHistory's success handling, but it never retries again.
     */
    private final  void loadAccountsFallback(){
        Disposable disposable = repository
                .refreshHomeTradeData()
                .compose(RxSchedulers.applyFlowableSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {

                        this.handleResponse((OptionalResponse) value);
                    }

                    public final void handleResponse(OptionalResponse it) {
                        dispatchLists(it.getProductList(), it.getOriginalList(), it.getMarketingProductList());
                        if (LoginGate.instance.isTokenEmpty()) {
                            loadSettings();
                        }
                    }
                }), (Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable) value);
                    }

                    public final void handleError(Throwable it) {
                        ExceptionUtil.handleException(it);
                        if (LoginGate.instance.isTokenEmpty()) {
                            loadSettings();
                        } else {
                            dispatchLists(CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
                        }
                    }
                }));
        disposables.add(disposable);
    }

    public final void loadSettings(){
        // Does nothing while no token is present, so callers may call it unconditionally.
        if (LoginGate.instance.isTokenEmpty()) {
            // Null data in the response shows three empty lists; failures go through reportError.
            Disposable disposable = repository.fetchOptionalTradeInfo()
                    .compose(RxSchedulers.applyFlowableSchedulers())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer) (new Consumer() {
                        @Override
                        public void accept(Object value) {
                            this.handleData((BaseModel<OptionalResponse>) value);
                        }

                        public final void handleData(BaseModel<OptionalResponse> it) {
                            dispatchLists(it.getData()!=null? it.getData().getProductList():null,
                                    it.getData()!=null? it.getData().getOriginalList():null,
                                    it.getData()!=null? it.getData().getMarketingProductList():null);
                        }
                    }), (Consumer) (new Consumer() {
                        @Override
                        public void accept(Object value) {
                            this.handleError((Throwable) value);
                        }

                        public final void handleError(Throwable it) {
                            reportError(it);
                        }
                    }));
            disposables.add(disposable);
        }



    }


    public final void loadTopOption(){
        // Requests forex rates and passes the product groups to showDetail. A null data field or a
        // detached view shows nothing, and failures go to reportError.
        Disposable disposable = repository.fetchForexRates()
                .compose(RxSchedulers.applyFlowableSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleData((BaseModel<ProductGroups>) value);
                    }

                    public final void handleData(BaseModel<ProductGroups> it) {
                        ProductGroups groups;
                        TradeOptionContract.TradeOptionView view;
                        if ((groups = it.getData()) != null) {
                            if ((view = TradeOptionPresenter.this.getView()) != null) {
                                view.showDetail(groups);
                            }
                        }
                    }
                }), (Consumer)(new Consumer() {
            @Override
            public void accept(Object value) {
                this.handleError((Throwable) value);
            }

            public final void handleError(Throwable it) {
                TradeOptionPresenter.this.reportError(it);
            }
        }));
        disposables.add(disposable);
    }


    public final void loadBalance(){
        // Handled the same way as loadSelected but from fetchFilteredTradeInfo: null data shows
        // three empty lists, and errors go to reportError.
        Disposable disposable = repository.fetchFilteredTradeInfo().compose(RxSchedulers.applyFlowableSchedulers()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleData((BaseModel<OptionalResponse>) value);
                    }

                    public final void handleData(BaseModel<OptionalResponse> it) {
                        dispatchLists(it.getData()!=null? (it.getData().getProductList()):null,
                                it.getData()!=null? (it.getData().getOriginalList()):null,
                                it.getData()!=null? it.getData().getMarketingProductList():null);
                    }
                }), (Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable) value);
                    }

                    public final void handleError(Throwable it) {
                        reportError(it);
                    }
                }));
        disposables.add(disposable);
    }

    /**
     * Unlike the other loaders, this chain does not apply RxSchedulers.applyFlowableSchedulers.
     * Errors are only logged through ErrorLogConsumer and the user sees no message.
     */
    public final void loadCategories(){
        Disposable disposable = repository.subscribeTradeTopic().observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) (new Consumer() {
                    @Override
                    public void accept(Object value) {
                        this.handleTradeList((List) value);
                    }

                    public final void handleTradeList(List<TradeInformation> it) {
                        TradeOptionContract.TradeOptionView view;
                        if ((view = TradeOptionPresenter.this.getView()) != null) {
                            // The first argument is always a fresh empty list; only the second
                            // argument carries the pushed trade list.
                            view.showQuotes((List) (new ArrayList()), it);
                        }
                    }
                }), ErrorLogConsumer.instance);
        disposables.add(disposable);
    }

    /**
     * Ends the topic subscription on the repository side. It is separate from disposables, so
     * onDestroy does not call it.
     */
    public final void clearRepository() {
        repository.unsubscribeTradeTopic();
    }

    /**
     * A null list sends nothing. The request carries the user's mobile from the session cache.
     */
    public final void submitOptional(List<ProductInfo> infoList){
        if (infoList != null) {
            OptionalRequest newData = new OptionalRequest(null, null, 3, null);
            ArrayList productList = (ArrayList) (new ArrayList());
            newData.setMobile(TransactionApplication.Companion.getInstance().getComponent().getCommonCache().getUserId());
            Iterator iterator = ((Iterable) infoList).iterator();

            // Items with a null product id are dropped. For example, three items with one null id
            // send two.
            while(iterator.hasNext()) {
                ProductInfo info = (ProductInfo)iterator.next();
                if (info.getProductId() !=null){
                    productList.add(info);
                }
            }

            newData.setProductInfoList(productList);
            // On success, notifyLoaded only calls onNoData, whatever the response holds. On
            // failure, send_optional_fail is shown and reportError is skipped.
            Disposable disposable = repository.sendOptionalRequest(newData).compose(RxSchedulers.applyFlowableSchedulers())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer) (new Consumer() {
                        @Override
                        public void accept(Object value) {
                            this.handleData((BaseModel<OptionalResponse>) value);
                        }

                        public final void handleData(BaseModel<OptionalResponse> it) {
                            notifyLoaded(it);
                        }
                    }), (Consumer) (new Consumer() {
                        @Override
                        public void accept(Object value) {
                            this.handleError((Throwable) value);
                        }

                        public final void handleError(Throwable error) {
                            TradeOptionContract.TradeOptionView view;
                            if ((view = TradeOptionPresenter.this.getView()) != null) {
                                view.showMessage(R.string.send_optional_fail);
                            }
                        }
                    }));
            disposables.add(disposable);
        }
    }

    /**
     * Logs the error and picks one of two paths, both of which end in showNetworkError.
     */
    public void reportError(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        // Flowable.just wraps the error as an item so it can move to the executor thread, where
        // the DAO query runs away from the main thread, before returning to the main thread.
        disposables.add(io.reactivex.Flowable.just((Object) error)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                .doOnNext(ErrorLogConsumer.instance)
                .doOnNext((Consumer)(new Consumer() {
            @Override
            public void accept(Object value) {
                this.handleLog((Throwable) value);
            }

            public final void handleLog(Throwable it) {
                // When getFirst() returns a row, Exceptions.throwIfFatal rethrows the error if it
                // is one of RxJava's fatal kinds. Other errors continue to handleLoadFailure
                // either way, and an exception from the DAO query itself ends in
                // handleNetworkFailure.
                if (database.tradeListDao().getFirst() != null) {
                    Exceptions.throwIfFatal(error);
                }

            }
        })).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer() {
            @Override
            public void accept(Object value) {
                this.handleLoadFailure((Throwable) value);
            }

            public final void handleLoadFailure(Throwable it) {
                TradeOptionPresenter.this.onLoadFailed();
            }
        }), (Consumer) (new Consumer() {
            @Override
            public void accept(Object value) {
                this.handleNetworkFailure((Throwable) value);
            }

            public final void handleNetworkFailure(Throwable it) {
                showNetworkError();
            }
        })));
    }

    /**
     * Called from reportError's normal path; it only delegates to showNetworkError.
     */
    public void onLoadFailed() {
        showNetworkError();
    }

    /**
     * error_network_string is shown only when isNetworkAvailable() is false. With a network
     * present, the error produces no message.
     */
    public void showNetworkError() {
        if (!this.networkHelper.isNetworkAvailable()) {
            TradeOptionContract.TradeOptionView view;
            if ((view = getView()) != null) {
                view.showMessage(R.string.error_network_string);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every tracked request but keeps the composite usable, so loaders called
        // after onDestroy still subscribe and are tracked.
        this.disposables.clear();
    }

    /**
     * Converts each of the three quote lists into an OptionalItem list in the same order. Null or
     * empty inputs give empty lists, and the view receives all three in one call.
     */
    private  final void dispatchLists(List<TradeQuote> hkGoldList, List<TradeQuote> chinaGoldList, List<TradeQuote> oilList){
        List topList = (List) (new ArrayList());
        List tradeMarketList = (List) (new ArrayList());
        List finalOptionList = (List) (new ArrayList());
        if (hkGoldList != null && !hkGoldList.isEmpty()) {
            Iterator hkItem = hkGoldList.iterator();

            while(hkItem.hasNext()) {
                TradeQuote hkMember = (TradeQuote)hkItem.next();
                OptionalItem optionalItem =  new OptionalItem(null, null, null, null, null, null, 63, null);
                // Each item copies the product id, the product name as its Chinese name, the quote
                // itself and the instrument id. The other two loops map items the same way.
                optionalItem.setProductId(hkMember.getProductId());
                optionalItem.setChineseName(hkMember.getProductName());
                optionalItem.setTradeQuote(hkMember);
                optionalItem.setInstrumentId(hkMember.getInstrumentId());
                topList.add(optionalItem);
            }
        }

        Iterator chinaHasNotChina;
        TradeQuote chinaItem;

        if (chinaGoldList != null && !chinaGoldList.isEmpty()) {
            chinaHasNotChina = chinaGoldList.iterator();

            while(chinaHasNotChina.hasNext()) {
                chinaItem = (TradeQuote)chinaHasNotChina.next();
                OptionalItem optionalItem =  new OptionalItem(null, null, null, null, null, null, 63, null);
                optionalItem.setProductId(chinaItem.getProductId());
                optionalItem.setChineseName(chinaItem.getProductName());
                optionalItem.setTradeQuote(chinaItem);
                optionalItem.setInstrumentId(chinaItem.getInstrumentId());
                tradeMarketList.add(optionalItem);
            }
        }

        if (oilList != null && !oilList.isEmpty()) {
            chinaHasNotChina = oilList.iterator();

            while(chinaHasNotChina.hasNext()) {
                chinaItem = (TradeQuote)chinaHasNotChina.next();
                OptionalItem optionalItem =  new OptionalItem(null, null, null, null, null, null, 63, null);
                optionalItem.setProductId(chinaItem.getProductId());
                optionalItem.setChineseName(chinaItem.getProductName());
                optionalItem.setTradeQuote(chinaItem);
                optionalItem.setInstrumentId(chinaItem.getInstrumentId());
                finalOptionList.add(optionalItem);
            }
        }

        TradeOptionContract.TradeOptionView view;
        if (( view = this.getView()) != null) {
            view.showOptionalLists(topList, tradeMarketList, finalOptionList);
        }

    }

    /**
     * The response passed in is not read; any successful send tells the view onNoData.
     */
    private  final void notifyLoaded(BaseModel<OptionalResponse> result){
        TradeOptionContract.TradeOptionView view;
        if ((view = this.getView()) != null) {
            view.onNoData();
        }
    }


    /**
     * Builds one list for a logged-in user. The other two lists shown are always the values of
     * CollectionsKt.emptyList(). Unlike dispatchLists, these items get no instrument id.
     */
    private final void  bindOptionList(OptionalResponse response) {
        List optionList = (List) (new ArrayList());
        List allMembers = response.getProductList();
        List hkMembers = response.getOriginalList();

        try {
            // A null product list makes memberCount null, so throwNpe throws. The catch logs it
            // and finally shows an empty list.
            Integer memberCount = allMembers != null ? allMembers.size() : null;
            if (memberCount == null) {
                Intrinsics.throwNpe();
            }

            // With fewer than 8 products, loadSelected is started. The finally block still shows
            // the empty optionList at once, until that request replaces it.
            if (memberCount.intValue() < 8) {
                loadSelected();
            } else {
                Iterator allIterator;
                // First pass, in productList order: each product whose id equals an id in
                // originalList is added once per matching entry, so an id repeated in originalList
                // adds that product twice.
                if (allMembers != null) {
                    allIterator = ((Iterable) allMembers).iterator();

                    while (allIterator.hasNext()) {
                        TradeQuote allMember = (TradeQuote) allIterator.next();
                        if (hkMembers != null) {
                            Iterator hkIterator = hkMembers.iterator();

                            while (hkIterator.hasNext()) {
                                TradeQuote hkMember = (TradeQuote) hkIterator.next();
                                if (Intrinsics.areEqual((Object) hkMember.getProductId(), (Object) allMember.getProductId())) {
                                    OptionalItem optionalItem = new OptionalItem(null, null, null, null, null, null, 63, null);
                                    optionalItem.setProductId(allMember.getProductId());
                                    optionalItem.setChineseName(allMember.getProductName());
                                    optionalItem.setTradeQuote(allMember);
                                    optionList.add(optionalItem);
                                }
                            }
                        }
                    }
                }

                // Second pass appends each product whose index is at or past the current
                // optionList size. For example, with 10 products and 3 matched, indices 3 to 9 are
                // appended, giving 10 items; with 0 matched, all 10 are appended.
                if (allMembers != null) {
                    int counter = 0;
                    allIterator = ((Iterable) allMembers).iterator();

                    while (allIterator.hasNext()) {
                        TradeQuote allItem = (TradeQuote) allIterator.next();
                        if (counter > optionList.size() - 1) {
                            OptionalItem remainingItem = new OptionalItem(null, null, null, null, null, null, 63, null);
                            remainingItem.setProductId(allItem.getProductId());
                            remainingItem.setChineseName(allItem.getProductName());
                            remainingItem.setTradeQuote(allItem);
                            optionList.add(remainingItem);
                        }
                        counter++;
                    }
                }
            }

        } catch (Exception error) {
            // Any exception, including the null-list case, is logged here, and whatever optionList
            // holds so far is still shown.
            ExceptionUtil.handleException(error);
        } finally {
            // This block runs on every path, so whenever the view is attached it receives
            // optionList, even while a loadSelected request is still pending.
            TradeOptionContract.TradeOptionView view;
            if (( view = this.getView()) != null) {
                view.showOptionalLists(optionList, CollectionsKt.emptyList(), CollectionsKt.emptyList());
            }

        }
    }

    /**
     * Stores each non-null list on the application instance; a null argument skips that save.
     */
    public final void saveLists(List<TradeQuote> hkGoldList, List<TradeQuote> chinaGoldList){
        if (hkGoldList != null) {
            TransactionApplication.Companion.getInstance().saveHkGoldList(hkGoldList);
        }

        if (chinaGoldList != null) {
            TransactionApplication.Companion.getInstance().saveChinaGoldList(chinaGoldList);
        }

    }


    public final void saveSelectedList(List<OptionalItem> list) {
        // This work runs on the shared executor and is not added to disposables, so onDestroy does
        // not cancel it.
        Schedulers.from(ExecutorHolder.Companion.getExecutor()).scheduleDirect((Runnable)(new Runnable() {
            @Override
            public final void run() {
                try {
                    List selectedList = list;
                    // A null list saves nothing. Null items are skipped, but an item without a
                    // TradeQuote throws, and the catch then abandons the whole update, so nothing
                    // is written.
                    if (selectedList != null) {
                        List summaries = (new ArrayList());
                        Iterator iterator = ((Iterable)selectedList).iterator();

                        while(iterator.hasNext()) {
                            OptionalItem item = (OptionalItem)iterator.next();
                            if (item != null) {
                                TradeQuote summary = item.getTradeQuote();
                                if (summary == null) {
                                    Intrinsics.throwNpe();
                                }

                                summaries.add(summary);
                            }
                        }

                        // Quotes are passed in the list's order, one for each non-null item.
                        repository.updateHomeTradeData((List<TradeQuote>) summaries);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }

            }
        }));
    }
}
