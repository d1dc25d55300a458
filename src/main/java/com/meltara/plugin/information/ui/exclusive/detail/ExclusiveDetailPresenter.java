/*
 * Sends detail, like, comment-list, comment-post and status requests to the repository and routes
 * each result to the DetailView through an anonymous callback. A successful loadDetail stores the
 * title, content and share URL in fields. The like control's enabled state and saveDetail both
 * require all three to be non-empty, so saveDetail shows nothing until a detail load has
 * succeeded. When loadDetail fails, current connectivity decides whether the view shows a
 * no-network or a server-error state.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.data.model.LikeInfo;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.DataCallback;
import com.meldenix.gold.common.ui.base.MvpView;
import com.meldenix.gold.common.util.NetworkUtil;

import java.util.List;

/**
 * Drives the exclusive detail screen. Every callback returns early unless isViewAttached() returns
 * true, so late results touch no view.
 */
public final class ExclusiveDetailPresenter extends BasePresenter<DetailView> {
    public static final Companion Companion = new Companion();
    private final ExclusiveDetailRepository repository;
    private final NetworkUtil networkHelper;
    /**
     * These fields are set only by a successful loadDetail. The description field holds the detail
     * content and the tag field holds the share URL.
     */
    private String title;
    private String description;
    private String tag;

    public ExclusiveDetailPresenter(final ExclusiveDetailRepository repository,
                                    final NetworkUtil networkHelper) {
        this.repository = repository;
        this.networkHelper = networkHelper;
    }

    public void loadDetail(final String id, String deviceUUID) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        repository.fetchDetail(new DataCallback<ArticleDetail>() {
            @Override
            public void onSuccess(ArticleDetail detail) {
                if (!isViewAttached()) {
                    return;
                }
                // A null detail leaves the view and the stored share fields unchanged.
                if (detail == null) {
                    return;
                }

                getView().showContent();
                getView().showDetail(detail);

                // Each successful load overwrites the values from earlier loads, so saveDetail
                // always shares the most recent detail.
                title = detail.getTitle();
                description = detail.getContent();
                tag = detail.getShareUrl();

                // For example, a title of "A" with empty content and a share URL of "u" disables
                // the like control, because one of the three values is empty.
                getView().setLikeEnabled(!isEmpty(title) && !isEmpty(description) && !isEmpty(tag));
            }

            @Override
            public void onError() {
                if (!isViewAttached()) {
                    return;
                }
                // Connectivity is checked at the moment of failure: with no connection the view
                // shows the no-network state, otherwise the failure is shown as a server error.
                if (!networkHelper.isNetworkConnected()) {
                    getView().showNoNetwork();
                } else {
                    getView().showServerError();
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

    public void submitLike(String id, String deviceUUID) {
        // Only taken in the mock flavor.
        if ("prod".equals("mock")) {
            deviceUUID = "1x22mpppps";
            id = "123";
        }

        // The like control stays disabled while the request runs. It stays disabled after a
        // success and is re-enabled only on error, so the user can retry.
        getView().setLikeEnabled(false);
        repository.postLike(id, deviceUUID, "0", new MvpView<LikeInfo>() {
            @Override
            public void onSuccess(LikeInfo likeResponse) {
                if (!isViewAttached()) {
                    return;
                }

                // The view receives the updated like count and images from the response.
                getView().showTags(likeResponse.getLikeNum(), likeResponse.getLikeImages());
                getView().setLikeEnabled(false);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showEmpty();
                getView().setLikeEnabled(true);
            }
        });
    }

    /**
     * Returns silently if any stored value is empty. Before any successful loadDetail all three
     * are null, so no share info is shown.
     */
    public void saveDetail() {
        if (isEmpty(title) ||
                isEmpty(description) ||
                isEmpty(tag)) {
            return;
        }
        getView().showShareInfo(title, description, tag);
    }

    /**
     * Null and zero-length strings count as empty. A whitespace-only string such as " " counts as
     * non-empty.
     */
    private boolean isEmpty(String tag) {
        return tag == null || tag.length() == 0;
    }

    public void loadItems(String sourceId, int page, String sourceType) {
        // The page size is fixed at 10. The page number is passed through unchanged, so the caller
        // decides how pages are numbered.
        repository.fetchItemList(sourceId, page, 10, sourceType, new MvpView<List<ArticleDetail.ArticleComment>>() {

            @Override
            public void onSuccess(List<ArticleDetail.ArticleComment> articleComments) {
                if (!isViewAttached()) return;
                getView().showComments(articleComments);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().showError();
            }
        });
    }

    public void postComment(String sourceId, String sourceType, String content, String parentId) {
        repository.postComment(sourceId, sourceType, content, parentId, new MvpView<ArticleDetail.CommentReply>() {
            @Override
            public void onSuccess(ArticleDetail.CommentReply commentReply) {
                if (!isViewAttached()) return;

                // A null reply leaves the comment list untouched.
                if (null == commentReply) {
                    return;
                }
                getView().showComment(commentReply);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;

                // A failed post shows the no-comments state rather than a generic error.
                getView().showNoComments();
            }
        });
    }

    public void loadStatus(String id) {
        // The status result only reaches ResultLogCallback, which logs it and never touches the
        // view.
        repository.checkStatus(id, new ResultLogCallback());
    }

    /**
     * An empty holder with a private constructor; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {}
    }

}
