/*
 * Supplies market articles as RxJava Flowables from the database cache and from paged network
 * requests, using ArticleSummary items and the Market table. Both pipelines subscribe and observe
 * on the shared ThreadPool executor. A network load of page 0 replaces the stored Market record
 * with that page as Gson JSON, which loadCachedMarket parses back into a list. Cache read or parse
 * failures become an empty list, while network failures pass through to the subscriber.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.helper.ThreadPool;
import com.meltara.plugin.information.ui.base.TimestampedRecord;
import com.meltara.plugin.information.ui.market.dao.Market;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.google.gson.Gson;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class MarketRepository {
    private final NewsApi service;
    private final InformationDatabase database;
    private final Gson gson;
    /**
     * Items requested per page. The static initialiser sets it to 20, and every getMarketingComments call
     * uses it.
     */
    private static int PAGE_SIZE;
    public static final MarketRepositoryCompanion Companion=new MarketRepositoryCompanion();

    /**
     * The callable runs once per subscription, so at most one list is emitted. If loadMarket
     * returns null, RxJava 2's fromCallable signals an error, and onErrorReturn maps that to an
     * empty list, as it does for any Gson failure.
     */
    public final Flowable<List<ArticleSummary>> loadCachedMarket() {
        Flowable<List<ArticleSummary>> flowable = Flowable.fromCallable((Callable) new Callable<Market>() {
            @Override
            public Market call() {
                return database.getMarketDao().loadMarket();
            }
        }).subscribeOn(Schedulers.from((Executor) ThreadPool.Companion.getExecutor()))
                .observeOn(Schedulers.from((Executor) ThreadPool.Companion.getExecutor()))
                .filter((Predicate) MarketAlwaysTruePredicate.INSTANCE)
                .map((Function) new Function<Market, List>() {
            @Override
            public List apply(Market exclusive) {
                // The TypeToken subclass keeps the element type, so Gson yields ArticleSummary
                // objects instead of generic maps.
                return (List) gson.fromJson(exclusive.value, new MarketListTypeToken().getType());
            }
        }).onErrorReturn((Function) MarketEmptyListOnError.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(flowable, "Flowable.fromCallable { \u2026yList()\n                }");
        return flowable;

    }
    /**
     * Page numbers start at 0. MarketPresenter asks for page 0 on refresh and increasing
     * numbers on loadMore.
     */
    public Flowable<List<ArticleSummary>> loadMarketPage(int page) {
        // Errors from getMarketingComments are not handled here and reach the subscriber. Because
        // observeOn precedes map and doOnNext, the cache write runs on a pool thread. For example,
        // page 0 requests getMarketingComments(0, 20) and its result replaces the cache, while
        // page 3 requests (3, 20) and leaves the cache as it is.
        Flowable<List<ArticleSummary>> flowable=   service.getMarketingComments(page,PAGE_SIZE).subscribeOn(Schedulers.from((Executor) ThreadPool.Companion.getExecutor()))
                .observeOn(Schedulers.from((Executor) ThreadPool.Companion.getExecutor())).toFlowable()
                .map((Function)MarketDataExtractor.INSTANCE).doOnNext((Consumer)(new Consumer<List<ArticleSummary>>() {
                    @Override
                    public final void accept(List<ArticleSummary> list) {
                        onPageLoaded(list);
                    }

                public final void onPageLoaded(List<ArticleSummary> list) {

                    // only the first page is cached
                    if(page==0){
                        try {
                            // deleteAll runs before insert so that one record is stored. If insert
                            // throws after deleteAll, the table stays empty until the next page 0
                            // load succeeds, and the caught exception does not stop the list from
                            // going downstream.
                            final Market record= (Market) Market.fillWithValue((TimestampedRecord) new Market(),list,gson);
                            database.getMarketDao().deleteAll();
                            database.getMarketDao().insert(record);
                        }catch (Exception e){
                            ExceptionUtil.handleException((Throwable) e);
                        }
                    }
                    }
                }));
        // Throws IllegalStateException if the chain is null; the message string is only a label.
        Intrinsics.checkExpressionValueIsNotNull(flowable, "service.getMarketingComments(page, \u2026      }\n                }");
        return flowable;
    }

    /**
     * These static accessors expose the private fields of the given repository to code outside the
     * instance.
     */
    public static final InformationDatabase getDatabase(MarketRepository $this) {
        return $this.database;
    }

    public static final Gson getGson(MarketRepository $this) {
        return $this.gson;
    }

    public MarketRepository(NewsApi service, InformationDatabase database, Gson gson) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(database, "database");
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        this.service = service;
        this.database = database;
        this.gson = gson;
    }

    static {
        PAGE_SIZE = 20;

    }

    /**
     * The private constructor leaves Companion as the only instance of this empty holder.
     */
    public static   final  class MarketRepositoryCompanion{
        private MarketRepositoryCompanion() {}
    }
}
