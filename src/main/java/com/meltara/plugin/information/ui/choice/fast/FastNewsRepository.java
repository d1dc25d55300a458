/*
 * Supplies fast-news pages from two sources. loadCachedNews reads the single stored entity and
 * parses its JSON back into a news list. loadRemoteNews fetches a page by cursor and, for the
 * first page, rewrites that stored entity. Both do their work on the shared thread pool, and the
 * presenter moves results to the main thread.
 */
package com.meltara.plugin.information.ui.choice.fast;

import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.model.ShortNews;
import com.meltara.plugin.information.helper.ThreadPool;
import com.meltara.plugin.information.ui.choice.fast.dao.FastNewsEntity;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

class FastNewsRepository {
    private NewsApi newsService;
    private InformationDatabase database;

    private Gson gson;

    FastNewsRepository(NewsApi newsService,
                       InformationDatabase database,
                       Gson gson
    ) {
        this.newsService = newsService;
        this.database = database;
        this.gson = gson;
    }

    // 加载最新的一页数据
    Flowable<List<ShortNews>> loadCachedNews() {
        // A read or parse failure becomes an empty list, so the presenter's chain still goes on to
        // the remote load.
        return Flowable.fromCallable(() -> database.getChoiceFastDao().getLatest())
                .subscribeOn(Schedulers.from(ThreadPool.Companion.getExecutor()))
                .observeOn(Schedulers.from(ThreadPool.Companion.getExecutor()))
                .filter(entity -> entity != null)
                .<List<ShortNews>>map(entity -> gson.fromJson(entity.value, new TypeToken<List<ShortNews>>() {
                }.getType()))
                .onErrorReturn(error -> new ArrayList<ShortNews>());
    }

    // 加载远程数据，cursor 为 null 时同时更新缓存
    Flowable<List<ShortNews>> loadRemoteNews(final String cursor) {
        return newsService.getShortNews(cursor)
                .subscribeOn(Schedulers.from(ThreadPool.Companion.getExecutor()))
                .observeOn(Schedulers.from(ThreadPool.Companion.getExecutor()))
                .map(ApiResponse::getData)
                .doOnNext(list -> {
                    // Only a null cursor replaces the cache, deleting first so one entity holds
                    // just the newest page; failures here go to ExceptionUtil and the page still
                    // flows downstream.
                    try {
                        FastNewsEntity entity = FastNewsEntity.fillWithValue(new FastNewsEntity(), list, gson);

                        if (cursor == null) {
                            database.getChoiceFastDao().deleteAll();
                            database.getChoiceFastDao().insert(entity);
                        }
                    } catch (Exception e) {
                        ExceptionUtil.handleException(e);
                    }
                });
    }
}
