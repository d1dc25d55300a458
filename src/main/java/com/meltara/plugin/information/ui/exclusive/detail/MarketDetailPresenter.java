/*
 * Drives a MarketDetailView: it loads the detail and its comment pages, posts comments, and sends
 * like and cancel-like requests through MarketDetailRepository. Callbacks check isViewAttached
 * before touching the view, so late results are dropped. loadDetail stores the loaded detail's
 * title, content and share URL in fields. submitIfValid later reads those fields and hands them to
 * the view only when all three are non-empty, so it does nothing until a detail has loaded.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.data.model.LikeInfo;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.common.ui.base.DataCallback;
import com.meldenix.gold.common.util.NetworkUtil;

import java.util.List;

public final class MarketDetailPresenter extends BasePresenter<MarketDetailView> {

    public static final Companion Companion = new Companion();

    private final MarketDetailRepository repository;
    /**
     * Set by loadDetail's success callback and null until then, which isBlank treats as blank.
     */
    private String coverUrl;
    private String title;
    private String author;
    private final NetworkUtil networkHelper;

    private static final String BUILD_FLAVOR = "prod";
    private static final String MOCK_FLAVOR = "mock";
    private static final String MOCK_DEVICE_UUID = "1x22mpppps";
    private static final String MOCK_DETAIL_ID = "123";
    /**
     * Passed to submitReply as the item argument of each like request.
     */
    private static final String LIKE_ITEM = "1";

    public MarketDetailPresenter(MarketDetailRepository repository, NetworkUtil networkHelper) {
        this.repository = repository;
        this.networkHelper = networkHelper;
    }

    /**
     * Loads one page of comments for a source; the list goes to showItems, and any failure is
     * shown as a network error whatever the connection state.
     */
    public final void loadCommentList(String sourceId,
                                      int page,
                                      String sourceType) {
        // pages of 10 comments
        repository.loadItems(sourceId, page, 10, sourceType,
                new MvpView<List<ArticleDetail.ArticleComment>>() {
                    @Override
                    public void onSuccess(List<ArticleDetail.ArticleComment> result) {
                        if (isViewAttached()) {
                            getView().showItems(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showNetworkError();
                    }
                });
    }

    public final void loadDetail(String id,
                                 String deviceUUID) {
        // With no view attached nothing is requested; otherwise hideLoading is called before the
        // refresh starts.
        if (isViewAttached()) {
            getView().hideLoading();
        } else {
            return;
        }
        repository.refresh(new DataCallback<ArticleDetail>() {
            @Override
            public void onSuccess(ArticleDetail result) {
                if (isViewAttached() && result != null) {
                    getView().hideError2();
                    getView().onDetailLoaded(result);
                    // author and coverUrl take the detail's content and share URL; these three
                    // fields decide showProgress here and later gate submitIfValid.
                    title = result.getTitle();
                    author = result.getContent();
                    coverUrl = result.getShareUrl();
                    // Example: title "A", content "" and any share URL give false, because the
                    // empty content counts as blank.
                    getView().showProgress(!isBlank(title) &&
                            !isBlank(author) &&
                            !isBlank(coverUrl)
                    );
                }
            }

            @Override
            public void onError() {
                if (!isViewAttached()) {
                    return;
                }
                // Offline failures switch the view to showContent; online failures offer a retry.
                if (!networkHelper.isNetworkConnected()) {
                    getView().showContent();
                } else {
                    getView().showRetry();
                }
            }

            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
            }
        }, id, deviceUUID);
    }

    public final void addComment(String sourceId,
                                 String sourceType,
                                 String content,
                                 String parentId) {
        repository.queryItem(sourceId, sourceType, content, parentId,
                new MvpView<ArticleDetail.CommentReply>() {
                    @Override
                    public void onSuccess(ArticleDetail.CommentReply response) {
                        // A null reply is dropped without any view call; failures call hideError
                        // on the view.
                        if (isViewAttached() && response != null) {
                            getView().onItemLoaded(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideError();
                    }
                });
    }

    public final void cancelLike(String id) {
        // NoOpBooleanCallback discards both result and failure, so this request never updates the
        // view.
        repository.fetchFlag(id, new NoOpBooleanCallback());
    }

    public final void likeItem(String id, String deviceUUID) {
        // mock builds use fixed ids
        if (BUILD_FLAVOR.equals(MOCK_FLAVOR)) {
            deviceUUID = MOCK_DEVICE_UUID;
            id = MOCK_DETAIL_ID;
        }
        // Requires an attached view, because getView() is called here before any isViewAttached
        // check.
        getView().showLoading(false);
        repository.submitReply(id, deviceUUID, LIKE_ITEM,
                new MvpView<LikeInfo>() {
                    @Override
                    public void onSuccess(LikeInfo likeResponse) {
                        if (isViewAttached()) {
                            // Success passes the new like count and like images to the view and
                            // calls showLoading(false); failure shows the empty state and calls
                            // showLoading(true).
                            getView().showError(likeResponse.getLikeNum(),
                                    likeResponse.getLikeImages());
                            getView().showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showEmpty();
                        getView().showLoading(true);
                    }
                });
    }

    public final void submitIfValid() {
        if (isBlank(title) || isBlank(author) || isBlank(coverUrl)) {
            return;
        }
        getView().showReply(title, author, coverUrl);
    }

    /**
     * Blank means null or zero length, so a field such as " " holding only spaces counts as
     * non-blank.
     */
    private boolean isBlank(String field) {
        return field == null || field.length() == 0;
    }

    /**
     * Has no members and a private constructor, so the static Companion field holds the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
