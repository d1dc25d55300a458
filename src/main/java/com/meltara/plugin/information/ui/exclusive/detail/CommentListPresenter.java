/*
 * Loads paged comments, posts comment replies and sends a status request for a CommentReplyView,
 * with each result coming back through ExclusiveDetailRepository callbacks. Every callback checks
 * isViewAttached before touching the view, so results that arrive after the view detaches are
 * dropped. When a comment load fails, NetworkUtil decides whether the view shows a network error
 * or a retry prompt.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.ui.comment.CommentReplyView;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.common.util.NetworkUtil;

/**
 * Presenter responsible for loading comments related to exclusive content.
 */
public final class CommentListPresenter extends BasePresenter<CommentReplyView> {

    private final ExclusiveDetailRepository repository;
    private final NetworkUtil networkHelper;

    public CommentListPresenter(ExclusiveDetailRepository repository,
                                NetworkUtil networkHelper) {
        this.repository = repository;
        this.networkHelper = networkHelper;
    }

    /**
     * Requests the given page for item id; on success the error state is cleared before the
     * comments reach onCommentsLoaded.
     */
    public final void loadComments(String id, int page) {
        // pages of 10 comments
        repository.fetchItem(id, page, 10, new MvpView<ArticleDetail.ArticleComment>() {
            @Override
            public void onSuccess(ArticleDetail.ArticleComment comments) {
                if (isViewAttached()) {
                    getView().hideError2();
                    getView().onCommentsLoaded(comments);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    e.getMessage();
                }
                if (!isViewAttached()) {
                    return;
                }
                // With no connection the failure is shown as a network error; with a connection
                // the view offers a retry instead.
                if (!networkHelper.isNetworkConnected()) {
                    getView().showNetworkError();
                } else {
                    getView().showRetry();
                }
            }
        });
    }

    public final void addComment(String sourceId, String sourceType, String content, String parentId) {
        repository.postComment(sourceId, sourceType, content, parentId,
                new MvpView<ArticleDetail.CommentReply>() {
                    @Override
                    public void onSuccess(ArticleDetail.CommentReply response) {
                        // A null reply is skipped rather than passed to onReplyAdded, so the view
                        // then gets neither a success nor a failure call.
                        if (isViewAttached() && response != null) {
                            getView().onReplyAdded(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onReplyFailed();
                    }
                });
    }

    /**
     * Asks the repository for the status of id; once the view check passes, both outcomes are
     * ignored, so the view sees no change.
     */
    public final void likeComment(String id) {
        repository.checkStatus(id, new MvpView<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (!isViewAttached()) {
                    return;
                }
                // no-op
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // no-op
            }
        });
    }
}
