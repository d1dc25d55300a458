/*
 * Fetches and posts article detail data for the exclusive screens, backed by a NewsApi, a local
 * InformationDatabase and Gson. fetchDetail starts a local lookup and a network request together
 * against one callback. The network path stores recent details as JSON rows and, on failure,
 * reports onComplete when a stored row exists or onError when none does. The comment, like, status
 * and paging methods each build a request carrying the mobile value from the app's common cache,
 * unwrap ApiResponse.getData, and route the result or the error to an MvpView through consumer
 * objects.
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
import com.meltara.plugin.information.ui.exclusive.detail.cache.ExclusiveDetailEntity;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.ui.base.DataCallback;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;

import java.util.Date;
import java.util.List;

/**
 * DataRepository
 */
public class ExclusiveDetailRepository {
    private NewsApi api;
    private InformationDatabase database;
    private com.google.gson.Gson gson;

    ExclusiveDetailRepository(final NewsApi api,
                               final InformationDatabase database,
                               final com.google.gson.Gson gson) {
        this.api = api;
        this.database = database;
        this.gson = gson;
    }

    /**
     * Both subscriptions start without waiting for each other and share one callback, so a cached
     * detail and a fresh network detail can both be delivered, in an order set by scheduling.
     */
    void fetchDetail(final DataCallback<ArticleDetail> callback, final String id,
                     String deviceUUID) {
        loadFromDatabase(callback, id);
        fetchFromNetwork(callback, id, deviceUUID);
    }

    private void loadFromDatabase(final DataCallback<ArticleDetail> callback, final String id) {
        // The entity != null check comes before entity.value is read, so an id with no stored row
        // never reaches the JSON step.
        io.reactivex.Single.fromCallable(() -> database.getExclusiveDetailDao().findByExclusiveId(id)).filter(entity -> entity != null).map(
                entity -> gson.fromJson(entity.value, ArticleDetail.class)).compose(RxSchedulers.applyObservableSchedulers()).subscribe(DetailResponseConsumer.create(callback),  //
                ExceptionUtil::handleException);
    }

    private void fetchFromNetwork(final DataCallback<ArticleDetail> callback, final String id,
                                  String deviceUUID) {
        // The mobile value is read from the application's common cache at call time, not stored in
        // the repository.
        api.getExclusiveDetail(id, deviceUUID, InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile()).map(ApiResponse::getData).map(detail -> {
            Date date = DateUtil.parseDate(detail.getTime());
            // Midnight at the start of today: the end-of-today instant is cut down to its
            // LocalDate and converted back to a Date.
            final Date startOfToday = new org.joda.time.LocalDate(DateUtil.getEndOfToday().getTime()).toDate();
            final Date endNDays = new org.joda.time.LocalDate(startOfToday).minusDays(2).toDate();

            // The window is strict at both ends. If today begins at midnight of day D, a detail
            // timed D-1 15:00 is stored, while one timed exactly at midnight of D-2, or at any
            // time on day D, is not. A null date or a failed insert is caught, reported and
            // swallowed, and the detail is still returned. An exception thrown by parseDate
            // happens before this try and ends in handleNetworkError.
            try {
                // Only details from the last two days before today are cached.
                if (date.getTime() < startOfToday.getTime() &&
                        date.getTime() > endNDays.getTime()) {
                    final ExclusiveDetailEntity newExclusiveDetail =
                            ExclusiveDetailEntity.FACTORY.create(new ExclusiveDetailEntity(), //
                                    id, detail, gson);
                    database.getExclusiveDetailDao().insert(newExclusiveDetail);
                }
            } catch (final Exception exception) {
                ExceptionUtil.handleException(exception);
            }
            return detail;
        }).compose(RxSchedulers.applySingleSchedulers()).subscribe(DetailResultConsumer.create(callback),  //
                error -> handleNetworkError(id, callback, error));
    }

    /**
     * Decides how a failed network fetch is reported, based on whether a stored row for id exists.
     */
    private void handleNetworkError(final String id, DataCallback<ArticleDetail> callback,
                                    final Throwable error) {
        io.reactivex.Flowable.just(error).map(item -> {
            ExceptionUtil.handleException(error);

            // With a stored row present, propagate throws the error from inside map, which routes
            // the chain to the second subscriber and calls callback.onComplete. With no stored
            // row, the item passes through and callback.onError is called.
            if (database.getExclusiveDetailDao().findByExclusiveId(id) != null) {
                io.reactivex.exceptions.Exceptions.propagate(item);
            }
            return item;
        }).compose(RxSchedulers.applyFlowableSchedulers()).subscribe(item -> callback.onError(), //
                throwable -> callback.onComplete());
    }

    void postComment(final String sourceId, final String sourceType, final String content,
                     final String parentId, final MvpView<ArticleDetail.CommentReply> callback) {
        CommentRequest commentRequest = new CommentRequest();
        // Integer.parseInt throws NumberFormatException for a non-numeric sourceId, before any
        // request is sent.
        commentRequest.setSourceId(Integer.parseInt(sourceId));
        commentRequest.setSourceType(sourceType);
        commentRequest.setContent(content);

        commentRequest.setMobile(InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile());

        // A null or empty parentId posts a top-level comment with no parent; any other value, such
        // as "42", must parse as an int.
        if (!(parentId == null || "".equals(parentId))) {
            commentRequest.setParentId(Integer.parseInt(parentId));
        }

        api.postComment(commentRequest).map(ApiResponse::getData).compose(RxSchedulers.applySingleSchedulers()).subscribe(CommentResultConsumer.create(callback), //
                CommentErrorConsumer.create(callback));
    }

    /**
     * newsId is passed to the API call itself, while deviceId, newsType and mobile travel in the
     * request body.
     */
    void postLike(final String newsId, final String deviceId, final String newsType, final MvpView<LikeInfo> callback) {
        NewsRequest newsRequest = new NewsRequest();
        newsRequest.setDeviceId(deviceId);
        newsRequest.setNewsType(newsType);

        newsRequest.setMobile(InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile());

        api.likeNews(newsId, newsRequest).map(ApiResponse::getData).compose(RxSchedulers.applySingleSchedulers()).subscribe(LikeResponseConsumer.create(callback), //
                LikeErrorConsumer.create(callback));
    }

    void checkStatus(final String id, final MvpView<Boolean> callback) {
        DeviceRequest deviceRequest = new DeviceRequest();
        // The device id here comes from SignInBridge.getToken, not from a parameter; id identifies
        // the comment passed to likeComment.
        deviceRequest.setDeviceId(SignInBridge.getToken());
        deviceRequest.setMobile(InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile());
        api.likeComment(id, deviceRequest).map(ApiResponse::getData).compose(RxSchedulers.applySingleSchedulers()).subscribe(BooleanResultConsumer.create(callback), //
                ErrorResultConsumer.create(callback));
    }

    /**
     * page and pageSize are forwarded unchanged, with no bounds checked here.
     */
    void fetchItemList(final String sourceId, final int page, final int pageSize, final String sourceType,
                       final MvpView<List<ArticleDetail.ArticleComment>> callback) {
        api.getComments(sourceId, page, pageSize , sourceType , InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile()).map(ApiResponse::getData).compose(RxSchedulers.applySingleSchedulers()).subscribe(ListResultConsumer.create(callback), //
                ListErrorConsumer.create(callback));
    }

    void fetchItem(final String commentId, final int page, final int pageSize,
                   final MvpView<ArticleDetail.ArticleComment> callback) {
        // Fetches replies for commentId one page at a time; the unwrapped data reaches the view as
        // a single ArticleComment.
        api.getCommentReplies(commentId, page, pageSize, InformationApplication.getInstance().getAppComponent().getCommonCache().getMobile()).map(ApiResponse::getData).compose(RxSchedulers.applySingleSchedulers()).subscribe(ItemResultConsumer.create(callback), //
                CommentRepliesErrorConsumer.create(callback));
    }

}
