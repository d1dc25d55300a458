/*
 * Loads the choice feed from two sources and renders it through ChoiceRenderer. bindView starts a
 * read of the cached feed and a network fetch, and each one ends in showChoices. A successful
 * fetch is stored as JSON in the database (clear, then insert) before it is shown. A failed fetch
 * ends in hideLoading if a cached row exists, or in showErrorState if none does. This code does
 * not order the two loads against each other.
 */
package com.meltara.plugin.information.ui.choice;

import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.model.BannerItem;
import com.meltara.plugin.information.data.model.ChoiceSection;
import com.meltara.plugin.information.data.model.HomeFeed;
import com.meltara.plugin.information.data.model.NewsItem;
import com.meltara.plugin.information.data.model.ShortNews;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.ui.choice.cache.InformationEntity;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.Single;

import java.util.List;

class ChoicePresenter {

    private NewsApi newsApi;
    private InformationDatabase database;
    private com.google.gson.Gson gson;

    ChoicePresenter(NewsApi newsApi,
                    InformationDatabase database,
                    com.google.gson.Gson gson) {
        this.newsApi = newsApi;
        this.database = database;
        this.gson = gson;
    }

    void bindView(final ChoiceRenderer view) {
        loadFromDatabase(view);

        loadFromRepository(view);
    }

    /**
     * 从本地数据库加载推荐新闻栏目
     *
     * @param view view
     */
    private void loadFromDatabase(final ChoiceRenderer view) {
        // The cached row holds the feed as JSON in value, which the same Gson instance parses back
        // into a HomeFeed. Errors are only reported; they never reach the error state.
        Single.fromCallable(() -> database.getChoiceDao().get())
                .filter((io.reactivex.functions.Predicate<InformationEntity>) entity -> entity != null)
                .map((io.reactivex.functions.Function<InformationEntity, HomeFeed>) entity -> (HomeFeed) gson.fromJson(entity.value, HomeFeed.class))
                .compose(RxSchedulers.applyObservableSchedulers())
                .subscribe(informationEntity -> showChoices(view, informationEntity), ExceptionUtil::handleException);
    }

    private void loadFromRepository(final ChoiceRenderer view) {
        // Unwraps the response body before caching and rendering.
        newsApi.getNews().map((io.reactivex.functions.Function<ApiResponse<HomeFeed>, HomeFeed>) ApiResponse::getData)
                .map(feed -> {
                    try {
                        InformationEntity home = InformationEntity.fillWithValue(new InformationEntity(), feed, gson);

                        // Clearing first keeps a single row for get's LIMIT 1 to return. clear and
                        // insert each run in their own transaction.
                        database.getChoiceDao().clear();
                        database.getChoiceDao().insert(home);
                    } catch (Exception ignored) {
                        // A failed cache write is reported but does not stop the fetched feed from
                        // being shown.
                        ExceptionUtil.handleException(ignored);
                    }

                    return feed;
                })
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(
                        (io.reactivex.functions.Consumer<HomeFeed>) feed -> showChoices(view, feed),
                        (io.reactivex.functions.Consumer<Throwable>) throwable -> handleLoadError(view, throwable));
    }

    /**
     * 错误处理
     *
     * @param view      view
     * @param throwable throwable
     */
    private void handleLoadError(final ChoiceRenderer view, Throwable throwable) {
        // The throwable is wrapped in a Flowable so that the cache check goes through the same
        // scheduler composition as the loads.
        io.reactivex.Flowable.just(throwable)
                .map(ex -> {
                    ExceptionUtil.handleException(ex);

                    final InformationEntity db = database.getChoiceDao().get();
                    // A cached row means the cached feed stands and only loading is hidden. No row
                    // rethrows the error, which routes to the error consumer and showErrorState.
                    if (db == null) {
                        throw Exceptions.propagate(ex);
                    }

                    return ex;
                })
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(
                        (io.reactivex.functions.Consumer<Throwable>) throwable1 -> view.hideLoading(),
                        (io.reactivex.functions.Consumer<Throwable>) throwable1 -> view.showErrorState());
    }

    private void showChoices(final ChoiceRenderer view, final HomeFeed feed) {
        // Cleared before every render, so a later render (for example network after cache)
        // replaces the earlier one rather than adding to it.
        view.clearContent();

        List<BannerItem> banners = feed.getPromotionalBanners();
        // A null or empty list hides that block instead of showing it empty; the same rule applies
        // to all four blocks below.
        if (!isEmpty(banners)) {
            view.showBanners(banners);
        } else {
            view.hideBanners();
        }

        List<ChoiceSection> sections = feed.getArticleBanners();
        if (!isEmpty(sections)) {
            view.showSections(sections);
        } else {
            view.hideSections();
        }

        List<ShortNews> groups = feed.getShortNews();
        if (!isEmpty(groups)) {
            view.showGroups(groups);
        } else {
            view.hideGroups();
        }

        List<NewsItem> products = feed.getInternalNews();
        if (!isEmpty(products)) {
            view.showProducts(products);
        } else {
            view.hideProducts();
        }
    }

    private <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Callbacks that the presenter drives from showChoices and handleLoadError.
     */
    public interface ChoiceRenderer {

        void hideBanners();

        void showBanners(List<BannerItem> banners);

        void showGroups(List<ShortNews> groups);

        void hideSections();

        void showSections(List<ChoiceSection> sections);

        void hideProducts();

        void showProducts(List<NewsItem> products);

        void clearContent();

        void showErrorState();

        void hideLoading();

        void hideGroups();
    }
}
