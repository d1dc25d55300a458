/*
 * Loads home-screen data from two sources and splits it into per-section lists for a
 * HomeDataCallback. loadAll first reads the cached JSON snapshot from the local database, then
 * requests fresh data from HomeApi; a successful response replaces the cached snapshot before it
 * is handed out. Each list passes through an extract method that turns a missing list into an
 * empty one. A callback can therefore see the same section twice, once from cache and once from
 * the network, while system messages and the two failure callbacks come only from the network
 * path.
 */
package com.meldenix.gold.ui.home;

import android.support.annotation.NonNull;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.api.HomeApi;
import com.meldenix.gold.data.local.HomeDatabase;
import com.meldenix.gold.data.model.Analysis;
import com.meldenix.gold.data.model.Banner;
import com.meldenix.gold.data.model.HomeData;
import com.meldenix.gold.data.model.InternalNews;
import com.meldenix.gold.data.model.MessageItem;
import com.meldenix.gold.ui.home.db.HomeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home Data Loader
 */
class HomeDataLoader {

    private HomeApi apiService;
    private HomeDatabase database;
    /**
     * Serializes HomeData into the cached row and parses it back when reading the cache.
     */
    private com.google.gson.Gson gson;

    HomeDataLoader(HomeApi apiService, HomeDatabase database, com.google.gson.Gson gson) {
        this.apiService = apiService;
        this.database = database;
        this.gson = gson;
    }

    void loadAll(HomeDataCallback callback) {
        // Both calls only set up subscriptions and return without waiting on each other; no
        // ordering between the cached and network deliveries is enforced here.
        loadFromDatabase(callback);
        loadFromNetwork(callback);
    }

    private void loadFromDatabase(final HomeDataCallback callback) {
        // Reads the first stored row; when there is none, the filter ends the stream empty and no
        // callback fires.
        io.reactivex.Single.fromCallable(() -> database.getHomeDao().findFirst())
                .filter((io.reactivex.functions.Predicate< HomeEntity>) entry -> entry != null)
                .map((io.reactivex.functions.Function< HomeEntity, HomeData>) input -> (HomeData) gson.fromJson(input.json, HomeData.class))
                .compose(RxSchedulers.applyObservableSchedulers())
                .subscribe(data -> {
                    // Only analyses, events and internal news come from cache;
                    // onSystemMessagesLoaded is never called on this path.
                    callback.onAnalysesLoaded(extractAnalyses(data));
                    callback.onNewEventsLoaded(extractNewEvents(data));
                    callback.onInternalNewsLoaded(extractInternalNews(data));
                }, ExceptionUtil::handleException);
    }

    private void loadFromNetwork(final HomeDataCallback callback) {
        io.reactivex.Single< HomeData> single = apiService.getHome()
                .map((io.reactivex.functions.Function<ApiResponse< HomeData>, HomeData>) ApiResponse::getData)
                .map((io.reactivex.functions.Function< HomeData,  HomeData>) input -> {
                    try {
                         // Delete-then-insert keeps a single cached row holding the latest
                         // response. A failure here is only logged, so the fresh data still
                         // reaches the callbacks.
                         HomeEntity cacheEntry = HomeEntity.fillWithJson(new HomeEntity(), input, gson);
                        database.getHomeDao().deleteAll();
                        database.getHomeDao().insertAll(cacheEntry);
                    } catch (Exception e) {
                        ExceptionUtil.handleException(e);
                    }
                    return input;
                })
                .cache();


        // The cache() above makes the four subscriptions share one request: the first subscription
        // triggers it and the later ones get the same result or error. Errors on the news and
        // events subscriptions are only logged.
        single.compose(RxSchedulers.applySingleSchedulers())
                .map(data -> extractInternalNews(data))
                .subscribe(callback::onInternalNewsLoaded, ExceptionUtil::handleException);

        single.compose(RxSchedulers.applySingleSchedulers())
                .map(data -> extractNewEvents(data))
                .subscribe(callback::onNewEventsLoaded, ExceptionUtil::handleException);

        // Errors on the analyses and system message subscriptions go to handleLoadError, so one
        // failed request reaches it once for each of these two subscriptions.
        single.compose(RxSchedulers.applySingleSchedulers())
                .map(input -> extractAnalyses(input))
                .subscribe(callback::onAnalysesLoaded,
                        throwable -> handleLoadError(callback, throwable));

        single.compose(RxSchedulers.applySingleSchedulers())
                .map(input -> extractSystemMessages(input))
                .subscribe(callback::onSystemMessagesLoaded,
                        throwable -> handleLoadError(callback, throwable));
    }

    /**
     * Logs the error, then picks between the two failure callbacks: if a cached row exists,
     * Exceptions.propagate throws inside map, the stream errors and onLoadFailed is called; with
     * no cached row the error passes through as an ordinary item and onNoData is called.
     */
    private void handleLoadError(HomeDataCallback callback, Throwable throwable) {
        io.reactivex.Flowable.just((Object) throwable)
                .map(error -> {
                    //handle error
                    ExceptionUtil.handleException(throwable);
                    //propagate the error when cached data exists
                    if (database.getHomeDao().findFirst() != null) {
                        // propagate wraps a checked throwable in a RuntimeException so it can be
                        // thrown from inside the lambda.
                        io.reactivex.exceptions.Exceptions.propagate((Throwable) error);
                    }
                    return error;
                })
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(error -> callback.onNoData(), err -> callback.onLoadFailed());
    }

    /**
     * extract analysis list from home data
     *
     * @param data home data
     * @return null safe list of analysis
     */
    @NonNull
    private List<Analysis> extractAnalyses(HomeData data) {
        List<Analysis> analyses = data.getAnalyses();
        if (analyses == null) {
            analyses = new ArrayList<>();
        }
        return analyses;
    }

    /**
     * extract new event list from home data
     *
     * @param data home data
     * @return null safe list of banner
     */
    @NonNull
    private List<Banner> extractNewEvents(HomeData data) {
        List<Banner> newEvents = data.getNewEvents();
        if (newEvents == null) {
            newEvents = new ArrayList<>();
        }
        return newEvents;
    }

    /**
     * extract internal news list from home data
     *
     * @param data home data
     * @return null safe list of internal news
     */
    @NonNull
    private List<InternalNews> extractInternalNews(HomeData data) {
        List<InternalNews> internalNews = data.getInternalNewsList();
        if (internalNews == null) {
            internalNews = new ArrayList<>();
        }
        return internalNews;
    }

    /**
     * extract user system message list from home data
     *
     * @param data home data
     * @return null safe list of user system message
     */
    @NonNull
    private List<MessageItem> extractSystemMessages(HomeData data) {
        List<MessageItem> systemMessages = data.getSystemMessages();
        if (systemMessages == null) {
            systemMessages = new ArrayList<>();
        }
        return systemMessages;
    }

    /**
     * Receives each section list and the two failure outcomes; the list methods may be called
     * twice per load, once from cache and once from the network.
     */
    public interface HomeDataCallback {

        void onAnalysesLoaded(List<Analysis> analyses);

        void onSystemMessagesLoaded(List<MessageItem> messages);

        void onNewEventsLoaded(List<Banner> events);

        void onInternalNewsLoaded(List<InternalNews> internalNews);

        void onLoadFailed();

        void onNoData();

    }

}
