/*
 * Loads a marketing article's detail and its comments for the detail screen, and sends likes and
 * comments, all through NewsApi. Detail loading reads the cached row from the local database and
 * parses its JSON with Gson. It also fetches the live copy and stores recent articles back into
 * the same table, and both results go to one DataCallback. The comment and like calls attach the
 * mobile number from the app's common cache and map each response to its data. They report to an
 * MvpView through paired success and error consumers.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.data.model.CommentRequest;
import com.meltara.plugin.information.data.model.DeviceRequest;
import com.meltara.plugin.information.data.model.LikeInfo;
import com.meltara.plugin.information.data.model.NewsRequest;
import com.meltara.plugin.information.navigation.SignInBridge;
import com.meltara.plugin.information.ui.exclusive.detail.cache.ExclusiveDetailCacheEntity;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.ui.base.DataCallback;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;

import java.util.Date;
import java.util.List;

/**
 * 营销评论详情仓库类
 */
public class MarketDetailRepository {
    /**
     * The Retrofit service that every network method here calls.
     */
    private NewsApi service;
    /**
     * Holds the detail cache table that loadCachedDetail and handleFetchError read and
     * fetchAndCache writes.
     */
    private InformationDatabase database;
    /**
     * Serialises the article into the cache entity and parses it back, so both directions use one
     * Gson setup.
     */
    private com.google.gson.Gson converter;

    /**
     * Built by DaggerMarketDetailComponent.createRepository, which makes a new instance for each
     * presenter.
     */
    MarketDetailRepository(NewsApi service, InformationDatabase db, com.google.gson.Gson converter) {
        this.service = service;
        this.database = db;
        this.converter = converter;
    }

    /**
     * Shows the cached copy if one exists, then fetches from the server. The callback can get
     * onSuccess twice, once from each source, and nothing here fixes which arrives first.
     */
    void refresh(final DataCallback<ArticleDetail> callback, String newsId, String fixedTag) {
        loadCachedDetail(callback, newsId);
        // A failed fetch still ends in onComplete when a cached row exists, so the screen keeps
        // the cached copy.
        fetchAndCache(callback, newsId, fixedTag);
    }

    /**
     * The predicate answers false for a missing row. Only the success consumer touches the
     * callback, so an empty cache never reaches callback.onError; read errors go to ExceptionUtil
     * alone.
     */
    private void loadCachedDetail(final DataCallback<ArticleDetail> callback, final String exclusiveId) {
        // fromCallable defers the database read until subscribe is called at the end of this
        // chain.
        io.reactivex.Single.fromCallable(() -> database.getMarketDetailDao().loadByMarketId(exclusiveId))
                .filter((ExclusiveDetailCacheEntity art) -> art != null)
                .map((ExclusiveDetailCacheEntity art) -> converter.fromJson(art.value, ArticleDetail.class))
                .compose(RxSchedulers.applyObservableSchedulers())
                .subscribe(DetailLoadConsumer.create(callback), ExceptionUtil::handleException);
    }

    /**
     * Fetches the detail with the stored mobile number. It caches the article only inside the
     * window below, and passes it on whether or not it was cached.
     */
    private void fetchAndCache(final DataCallback<ArticleDetail> callback, final String exclusiveId, final String fixed) {
        // The request carries the id, the fixed tag and the mobile number, which is read from the
        // app's common cache at call time.
        service.getMarketingCommentDetail(exclusiveId, fixed,
                InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile())
                .map(ApiResponse::getData)
                .map((ArticleDetail article) -> {
                    // The article's own time decides whether it is cached, not the moment it was
                    // fetched.
                    Date cacheDate = DateUtil.parseDate(article.getTime());
                    // LocalDate drops the time of day, so valid is the start of the day that
                    // DateUtil.getEndOfToday() falls in, and expired is the start of the day two
                    // days earlier. For day D, an article timed after the start of D-2 and before
                    // the start of D is cached, and one timed during D is not.
                    Date valid = new org.joda.time.LocalDate(DateUtil.getEndOfToday().getTime()).toDate();
                    Date expired = new org.joda.time.LocalDate(valid).minusDays(2).toDate();
                    // The window test and the insert share this try. A failure there is reported,
                    // and the article is still returned, so a failed cache write never fails the
                    // fetch.
                    try {
                        // Both bounds are exclusive: an article timed exactly at valid or at
                        // expired is returned but not stored.
                        if (cacheDate.getTime() < valid.getTime() && cacheDate.getTime() > expired.getTime()) {
                            // Uses the same converter field that loadCachedDetail reads the
                            // content back with.
                            ExclusiveDetailCacheEntity data = ExclusiveDetailCacheEntity.FACTORY.create(
                                    new ExclusiveDetailCacheEntity(), exclusiveId, article, converter);
                            // insert is called with a new entity each time; how an existing row
                            // for the same id is treated is set by the DAO.
                            database.getMarketDetailDao().insert(data);
                        }
                    } catch (Exception e) {
                        ExceptionUtil.handleException(e);
                    }
                    return article;
                })
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(DetailSaveConsumer.create(callback), error -> handleFetchError(exclusiveId, callback, error));
    }

    /**
     * Always reports the original error. When no cached row exists for the id, the error is also
     * passed to Exceptions.propagate. An emitted item ends in callback.onComplete(), and a failure
     * ends in callback.onError().
     */
    private void handleFetchError(final String id, final DataCallback<ArticleDetail> callback, final Throwable originalError) {
        // The map runs once on the single emitted error, and throwing from it turns the success
        // path into the error path.
        io.reactivex.Flowable.just(originalError)
                .map(error -> {
                                ExceptionUtil.handleException(originalError);
                                if (database.getMarketDetailDao().loadByMarketId(id) == null) {
                                    io.reactivex.exceptions.Exceptions.propagate(error);
                                }
                                return error;
                            }
                ).compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(obj -> callback.onComplete(), throwable -> callback.onError());
    }

    /**
     * Sends a like for targetId, with the token parameter as the device id.
     */
    void submitReply(String targetId, String token, String type, final MvpView<LikeInfo> view) {
        // A new request object is built for each call, so nothing is shared between like calls.
        NewsRequest request = new NewsRequest();
        request.setDeviceId(token);
        request.setNewsType(type);
        request.setMobile(InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile());
        // targetId is passed apart from the request body, which carries the device id, the news
        // type and the mobile number.
        service.likeNews(targetId, request)
                .map(ApiResponse::getData)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(ReplySuccessConsumer.create(view), ReplyErrorConsumer.create(view));
    }

    /**
     * Posts a new comment or reply on srcId and passes the created reply to the view.
     */
    void queryItem(String srcId, String srcType, String text, String parentId, final MvpView<ArticleDetail.CommentReply> view) {
        CommentRequest request = new CommentRequest();
        // srcId must be numeric; otherwise Integer.parseInt throws NumberFormatException before
        // any request is sent.
        request.setSourceId(Integer.parseInt(srcId));
        request.setSourceType(srcType);
        request.setContent(text);
        request.setMobile(InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile());
        // A null or empty parentId leaves the parent unset, which makes this a top-level comment;
        // any other value must parse as an integer.
        if (parentId != null && !"".equals(parentId)) {
            request.setParentId(Integer.parseInt(parentId));
        }
        service.postComment(request)
                .map(ApiResponse::getData)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(ItemSuccessConsumer.create(view), ItemErrorConsumer.create(view));
    }

    /**
     * Unlike submitReply, this takes the device id from SignInBridge.getToken(), not from a
     * parameter.
     */
    void fetchFlag(String commentId, final MvpView<Boolean> view) {
        // Likes the comment with commentId, and the server's boolean result goes to the view.
        DeviceRequest request = new DeviceRequest();
        request.setDeviceId(SignInBridge.getToken());
        request.setMobile(InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile());
        service.likeComment(commentId, request)
                .map(ApiResponse::getData)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(FlagSuccessConsumer.create(view), FlagErrorConsumer.create(view));
    }

    /**
     * first and limit go to the server unchanged, with no range check here.
     */
    void loadItems(String articleId, int first, int limit, String token, final MvpView<List<ArticleDetail.ArticleComment>> view) {
        // The token and mobile number go with the page bounds, and the returned comment list is
        // handed to the view as it is.
        service.getComments(articleId, first, limit, token,
                InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile())
                .map(ApiResponse::getData)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(ListSuccessConsumer.create(view), ListErrorConsumer.create(view));
    }
}
