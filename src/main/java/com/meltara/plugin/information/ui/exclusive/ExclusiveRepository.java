/*
 * Supplies exclusive news as RxJava Flowables from two sources: the local database cache and paged
 * network requests. Both pipelines subscribe and observe on the shared ThreadPool executor, so
 * database reads, JSON parsing and cache writes run off the caller's thread. A network load of
 * page 0 rewrites the cache with that page serialized by Gson, and loadCachedExclusives later
 * parses that JSON back into a list. Cache failures become an empty list, while network errors
 * reach the subscriber.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.model.NewsDetail;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.helper.ThreadPool;
import com.meltara.plugin.information.ui.base.TimestampedRecord;
import com.meltara.plugin.information.ui.exclusive.dao.ExclusiveRecord;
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

public final class ExclusiveRepository {

    private final NewsApi service;
    private final InformationDatabase database;
    private final Gson gson;
    /**
     * Items requested per page. The static initialiser sets it to 20, and every getExclusiveNews call
     * uses it.
     */
    private static int PAGE_SIZE;

    public static final ExclusiveRepositoryCompanion Companion = new ExclusiveRepositoryCompanion();

    public static final class ExclusiveRepositoryCompanion {
        private ExclusiveRepositoryCompanion() {}
    }

    /**
     * The callable runs once per subscription, so at most one list is emitted. If loadFirst
     * returns null, RxJava 2's fromCallable signals an error, and onErrorReturn maps that to an
     * empty list, just as it does for a Gson parse failure.
     */
    public Flowable<List<NewsDetail>> loadCachedExclusives() {
        Flowable<List<NewsDetail>> flowable = Flowable.fromCallable((Callable) new Callable<ExclusiveRecord>() {
            @Override
            public ExclusiveRecord call() {
                return database.getExclusiveDao().loadFirst();
            }
        }).subscribeOn(Schedulers.from((Executor) ThreadPool.Companion.getExecutor()))
                .observeOn(Schedulers.from((Executor) ThreadPool.Companion.getExecutor()))
                .filter((Predicate) ExclusiveAlwaysTruePredicate.INSTANCE)
                .map((Function) new Function<ExclusiveRecord, List>() {
            @Override
            public List apply(ExclusiveRecord exclusive) {
                // The TypeToken subclass keeps the generic element type, so Gson builds NewsDetail
                // objects rather than untyped maps.
                return (List) gson.fromJson(exclusive.value, new ExclusiveListTypeToken().getType());
            }
        }).onErrorReturn((Function) ExclusiveEmptyListOnError.INSTANCE);
        return flowable;
    }

    public Flowable<List<NewsDetail>> loadExclusivePage(int page) {
        NewsApi svr = service;
        // Errors from getExclusiveNews are not caught in this chain and reach the subscriber.
        // Because observeOn comes before map and doOnNext, the cache write below runs on a pool
        // thread. For example, page 0 requests getExclusiveNews(0, 20) and its result replaces the
        // cache, while page 1 requests (1, 20) and leaves the cache untouched.
        Flowable<List<NewsDetail>> flowable = svr.getExclusiveNews(page, PAGE_SIZE).subscribeOn(Schedulers.from((Executor) ThreadPool.Companion.getExecutor()))
                .observeOn(Schedulers.from((Executor) ThreadPool.Companion.getExecutor())).toFlowable()
                .map((Function) ExclusiveDataExtractor.INSTANCE).doOnNext((Consumer) (new Consumer<List<NewsDetail>>() {
            @Override
            public final void accept(List<NewsDetail> list) {
                onPageLoaded(list);
            }

            public final void onPageLoaded(List<NewsDetail> list) {
                // only the first page is cached
                if (page == 0) {
                    try {
                        // deleteAll runs before insertAll so the table holds only the newest first
                        // page. If insertAll throws after deleteAll, the cache stays empty until
                        // the next page 0 load, and the exception is caught here so the list still
                        // goes downstream.
                        final ExclusiveRecord record = (ExclusiveRecord) ExclusiveRecord.fillWithValue((TimestampedRecord) new ExclusiveRecord(), list, gson);
                        database.getExclusiveDao().deleteAll();
                        database.getExclusiveDao().insertAll(record);
                    } catch (Exception e) {
                        ExceptionUtil.handleException((Throwable) e);
                    }
                }
            }
        }));
        // Throws IllegalStateException if the chain is null; the message string is only a label.
        Intrinsics.checkExpressionValueIsNotNull(flowable, "service.getExclusiveNews(p\u2026      }\n                }");
        return flowable;
    }

    /**
     * These static accessors read the private fields of the repository passed in.
     */
    public static final InformationDatabase getDatabase(ExclusiveRepository Exclusive) {
        return Exclusive.database;
    }

    public static final Gson getGson(ExclusiveRepository $this) {
        return $this.gson;
    }

    public ExclusiveRepository(NewsApi service, InformationDatabase database, Gson gson) {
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
}
