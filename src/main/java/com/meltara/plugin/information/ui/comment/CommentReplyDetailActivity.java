/*
 * Shows one comment with its replies, fetching the replies a page at a time and letting the user
 * post new comments or replies. onCreate injects and attaches the presenter, then requests page 0.
 * Results come back through the CommentReplyView callbacks: onCommentsLoaded builds or extends the
 * reply holder, and onReplyAdded and onReplyFailed report the outcome of a post. The fields page,
 * loading, replyAdapter and changed are shared by the scroll listener, the callbacks and the
 * EventBus handlers. When anything changed, onBackPressed sends the edited comment back as JSON in
 * the activity result.
 */
package com.meltara.plugin.information.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.data.model2.CommentHolder;
import com.meltara.plugin.information.data.model2.TypedId;
import com.meltara.plugin.information.navigation.SignInBridge;
import com.meltara.plugin.information.ui.base.BaseActivity;
import com.meltara.plugin.information.ui.exclusive.detail.CommentListPresenter;
import com.meltara.plugin.information.ui.exclusive.detail.DaggerExclusiveDetailInjector;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.widget.Toast;

/**
 * 回复评论详情页
 */
public final class CommentReplyDetailActivity extends BaseActivity implements CommentReplyView {

    /**
     * Filled by the Dagger injection at the start of onCreate; each read goes through a null check
     * that throws an uninitialized-property exception if injection did not happen.
     */
    @Inject
    public CommentListPresenter presenter;
    /**
     * Holds the inflated activity_comment_reply content and switches it between the loading,
     * content and empty states.
     */
    private ErrorContainerLayout errorContainer;
    /**
     * Stays null until page 0 arrives in onCommentsLoaded, and is rebuilt whenever page 0 is
     * loaded again; onReplyDetailLike and onBackPressed read the comment from it.
     */
    private CommentViewHolder replyAdapter;
    private CommentEditViewHolder replyEditor;
    /**
     * True while a page request is pending or once the last page has arrived, and it blocks the
     * scroll listener. onCommentsLoaded clears it after a full page, and onActivityResult clears
     * it before a reload.
     */
    private boolean loading;
    /**
     * Zero-based page index passed to the presenter's loadComments. Page 0 builds the reply holder, and later pages
     * add their replies to it.
     */
    private int page;
    /**
     * Set when a reply is added outside reply mode or a reply's like state changes; onBackPressed
     * builds a result only when it is true.
     */
    private boolean changed;

    /**
     * Lazily created map from view id to View, used only by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Returns null when the intent has no extras or no "id" string; with null, loadComments sends
     * no request.
     */
    private final String getCommentId() {
        String commentId = null;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            commentId = bundle.getString("id");
        }
        return commentId;
    }

    /**
     * Returns null when the "informationId" extra is missing, and in that case the editor's onSend
     * and onReply post nothing.
     */
    private final String getInformationId() {
        String informationId = null;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            informationId = bundle.getString("informationId");
        }
        return informationId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the presenter check below, or that check throws.
        DaggerExclusiveDetailInjector.builder()
                .setAppComponent(InformationApplication.from(this).getAppComponent())
                .build()
                .inject(this);
        setContentView(com.meltara.plugin.information.R.layout.activity_error_container_layout);
        // Registration lets onCommentLikeEvent and onReplyDetailLike receive events on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        errorContainer = (ErrorContainerLayout) findViewById(R.id.error_container_layout);
        View contentView = View.inflate(this, com.meltara.plugin.information.R.layout.activity_comment_reply, null);
        // The content sits inside the error container so that the container can swap it for its
        // loading and empty views.
        errorContainer.setContentView(contentView);

        CommentListPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        presenter.attachView((BaseView) this);

        NestedScrollView scrollLayout = (NestedScrollView) findViewCached(com.meltara.plugin.information.R.id.nsv_layout);
        scrollLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View child = v.getChildAt(0);
                Intrinsics.checkExpressionValueIsNotNull(child, "v.getChildAt(0)");
                // Bottom test example: a child 2400 px tall in a 1600 px viewport matches only
                // when scrollY is exactly 800.
                int contentHeight = child.getMeasuredHeight();
                Intrinsics.checkExpressionValueIsNotNull(v, "v");
                // Scrolled to the bottom: load the next page unless everything is loaded or a load is running
                if (scrollY == contentHeight - v.getMeasuredHeight() && !CommentReplyDetailActivity.this.loading) {
                    View loadingHint = findViewCached(R.id.tv_loading);
                    Intrinsics.checkExpressionValueIsNotNull(loadingHint, "tv_loading");
                    // The hint is GONE after the last page and VISIBLE during a request, so only
                    // INVISIBLE, the state after a full page, allows another request.
                    if (loadingHint.getVisibility() == View.INVISIBLE) {
                        View shownLoadingHint = findViewCached(R.id.tv_loading);
                        Intrinsics.checkExpressionValueIsNotNull(shownLoadingHint, "tv_loading");
                        shownLoadingHint.setVisibility(View.VISIBLE);
                        CommentReplyDetailActivity.this.loading = true;

                        // Incrementing before the request makes onCommentsLoaded see page > 0 and
                        // append the replies instead of rebuilding the holder.
                        CommentReplyDetailActivity.this.page =
                                CommentReplyDetailActivity.this.page + 1;

                        CommentReplyDetailActivity.this.loadComments();
                    }
                }
            }
        }));

        FrameLayout flReplyEdit = (FrameLayout) findViewCached(com.meltara.plugin.information.R.id.fl_reply_edit);
        this.replyEditor = new CommentEditViewHolder((View) flReplyEdit, (Activity) this);

        CommentEditViewHolder replyEditor = this.replyEditor;
        if (replyEditor != null) {
            replyEditor.setPendingContent(this.getCommentId());
        }

        CommentEditViewHolder replyEditor2 = this.replyEditor;
        if (replyEditor2 != null) {
            // Both callbacks post through the same presenter call; onSend passes an empty parent
            // id and onReply passes the target comment id.
            replyEditor2.setListener(new CommentEditViewHolder.CommentListener() {
                @Override
                public void onSend(String content) {
                    Intrinsics.checkParameterIsNotNull(content, "content");
                    String articleId = CommentReplyDetailActivity.this.getInformationId();
                    if (articleId != null) {
                        CommentListPresenter presenter =
                                CommentReplyDetailActivity.this.getPresenter();
                        presenter.addComment(articleId, "0", content, "");
                    }
                }

                @Override
                public void onReply(String content, String commentId) {
                    Intrinsics.checkParameterIsNotNull(content, "content");
                    Intrinsics.checkParameterIsNotNull(commentId, "commentId");
                    String articleId = CommentReplyDetailActivity.this.getInformationId();
                    if (articleId != null) {
                        CommentListPresenter presenter =
                                CommentReplyDetailActivity.this.getPresenter();
                        presenter.addComment(articleId, "0", content, commentId);
                    }
                }
            });
        }

        // Retry reloads the current page number; page is not reset here.
        this.errorContainer.setRefreshOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                CommentReplyDetailActivity.this.loadComments();
            }
        });

        initToolbar();
        // First request, with page still 0.
        loadComments();
    }

    private final void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(com.meltara.plugin.information.R.string.comment_reply_detail);
        this.setSupportActionBar(toolbar);
    }

    /**
     * Sends the comment id and the current page to the presenter; the reply comes back through
     * onCommentsLoaded.
     */
    private final void loadComments() {
        String commentId = getCommentId();
        if (commentId != null) {
            CommentListPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            presenter.loadComments(commentId, page);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CommentListPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        // Detaching comes before unregistering so that late presenter callbacks and bus events are
        // both stopped once the activity is gone.
        presenter.detachView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-enables sending and clears the input, then branches on the editor's mode. In reply mode
     * the reply is wrapped as a new ArticleComment with zero likes, no replies and hasMore false,
     * and is appended to ll_comment_list. Otherwise the reply is marked as an added item, handed
     * to the editor, and changed is set.
     */
    @Override
    public void onReplyAdded(ArticleDetail.CommentReply reply) {
        Intrinsics.checkParameterIsNotNull(reply, "reply");
        CommentEditViewHolder replyEditor = this.replyEditor;
        if (replyEditor != null) {
            if (replyEditor != null) {
                replyEditor.setSendEnabled(true);
            }

            CommentEditViewHolder replyEditor2 = this.replyEditor;
            if (replyEditor2 != null) {
                replyEditor2.resetInput();
            }

            CommentEditViewHolder editor = replyEditor;
            if (editor.isReplyMode()) {
                ArticleDetail.ArticleComment newComment = new ArticleDetail.ArticleComment();
                newComment.setLike(false);
                newComment.setLikeNum(0);
                newComment.setTime(reply.getTime());
                newComment.setContent(reply.getContent());
                newComment.setHasMore(false);
                newComment.setUser(reply.getUser());
                newComment.setId(reply.getId());
                newComment.setReplies(CollectionsKt.emptyList());
                CommentViewHolder.Companion holderCompanion = CommentViewHolder.Companion;
                LinearLayout commentList = (LinearLayout) findViewCached(R.id.ll_comment_list);
                Intrinsics.checkExpressionValueIsNotNull(commentList, "ll_comment_list");
                holderCompanion.createHolder((ViewGroup) commentList, newComment, (Activity) this,
                        replyEditor);
                Toast.makeText(this, R.string.edit_comment_success, 0).show();
            } else {
                this.changed = true;
                reply.setIsAddItem(true);
                editor.forwardReply(reply);
                Toast.makeText(this, R.string.edit_reply_success, 0).show();
                (new Handler()).postDelayed((java.lang.Runnable) (new Runnable() {
                    @Override
                    public final void run() {
                        NestedScrollView scrollLayout =
                                (NestedScrollView) CommentReplyDetailActivity.this.findViewCached(com.meltara
                                        .plugin.information.R.id.nsv_layout);
                        if (scrollLayout == null) {
                            Intrinsics.throwNpe();
                        }

                        scrollLayout.fullScroll(130);
                    }
                }), 600L);
            }
        }

    }

    /**
     * Re-enables sending; the toast text follows the same mode split as onReplyAdded.
     */
    @Override
    public void onReplyFailed() {
        CommentEditViewHolder replyEditor = this.replyEditor;
        if (replyEditor != null) {
            if (replyEditor != null) {
                replyEditor.setSendEnabled(true);
            }

            CommentEditViewHolder editor = replyEditor;
            if (editor.isReplyMode()) {
                Toast.makeText(this, R.string.edit_comment_fail, 0).show();
            } else {
                Toast.makeText(this, R.string.edit_reply_fail, 0).show();
            }
        }
    }

    /**
     * Only events typed "comment_detail" trigger a like request; events of any other type are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCommentLikeEvent(TypedId event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (Intrinsics.areEqual((Object) event.getType(), (Object) "comment_detail")) {
            CommentListPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            presenter.likeComment(event.getId());
        }

    }

    /**
     * Copies isLike and likeNum from the event's reply onto each reply in the holder's comment
     * that has the same id, then stores the list back on that comment. changed is set first, so it
     * stays true even when a missing holder, a missing reply list or a null like field throws. The
     * exception is caught and only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReplyDetailLike(CommentHolder event) {
        Intrinsics.checkParameterIsNotNull(event, "event");

        try {
            this.changed = true;
            ArticleDetail.ArticleComment comment;
            List<ArticleDetail.CommentReply> replies =
                    this.replyAdapter != null && (comment = replyAdapter.getComment()) != null
                            ? comment.getReplies() : null;
            if (replies == null) {
                Intrinsics.throwNpe();
            }

            for (ArticleDetail.CommentReply reply : replies) {
                String replyId = reply.getId();
                ArticleDetail.CommentReply likedReply = event.getComment();
                if (Intrinsics.areEqual((Object) replyId, likedReply != null ? (Object) likedReply.getId() : (Object) null)) {
                    ArticleDetail.CommentReply likeSource = event.getComment();
                    Boolean like = likeSource != null ? likeSource.isLike() : null;
                    if (like == null) {
                        Intrinsics.throwNpe();
                    }

                    reply.setLike(like.booleanValue());
                    ArticleDetail.CommentReply countSource = event.getComment();
                    Integer likeNum = countSource != null ? countSource.getLikeNum() : null;
                    if (likeNum == null) {
                        Intrinsics.throwNpe();
                    }

                    reply.setLikeNum(likeNum.intValue());
                }
            }
            if (replyAdapter != null) {
                ArticleDetail.ArticleComment current = replyAdapter.getComment();
                if (current != null) {
                    current.setReplies(replies);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Result code 1000 after a sign-in reloads from scratch: paging state is reset, ll_content is
     * cleared, and page 0 rebuilds the holder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1000 == resultCode) {
            if (SignInBridge.isLoggedIn()) {
                this.loading = false;
                View loadingHint = findViewCached(R.id.tv_loading);
                Intrinsics.checkExpressionValueIsNotNull(loadingHint, "tv_loading");
                loadingHint.setVisibility(View.INVISIBLE);
                this.page = 0;
                ((LinearLayout) findViewCached(R.id.ll_content)).removeAllViews();
                loadComments();
            }
        }
    }

    /**
     * When changed is set, keeps only the first maxVisible replies on the holder's comment. For
     * example, with 15 replies and a limit of 6, indices 0 to 5 are kept. The reply count goes
     * under "reply", the comment as Gson JSON goes under "comment", and the result code is 17. Any
     * exception is printed, and super.onBackPressed always runs afterwards.
     */
    @Override
    public void onBackPressed() {
        try {
            if (changed) {
                List<ArticleDetail.CommentReply> visibleReplies = new ArrayList<>();
                ArticleDetail.ArticleComment comment;
                List<ArticleDetail.CommentReply> replies =
                        this.replyAdapter != null && (comment = replyAdapter.getComment()) != null
                                ? comment.getReplies() : null;
                if (replies == null) {
                    Intrinsics.throwNpe();
                }

                int index = 0;
                Iterator<ArticleDetail.CommentReply> iterator = replies.iterator();

                while (iterator.hasNext()) {
                    ArticleDetail.CommentReply item = iterator.next();
                    CommentViewHolder adapter = this.replyAdapter;
                    int maxVisible;
                    if (adapter != null) {
                        maxVisible = adapter.getMaxVisibleReplies();
                    } else {
                        // 6 is the limit used only when no holder exists.
                        maxVisible = 6;
                    }

                    if (index < maxVisible) {
                        visibleReplies.add(item);
                    }

                    ++index;
                }

                if (this.replyAdapter != null) {
                    ArticleDetail.ArticleComment current = replyAdapter.getComment();
                    if (current != null) {
                        // The trimming changes the holder's own comment, so the JSON below
                        // contains the trimmed list.
                        current.setReplies(visibleReplies);
                    }
                }

                this.getIntent().putExtra("reply", (Serializable) (this.replyAdapter != null
                        ? Integer.valueOf(replyAdapter.getReplyCount()) : null));
                InformationApplication application = InformationApplication.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(application, "InformationApplication.get()");
                com.google.gson.Gson serializer = application.getAppComponent().getGson();
                ArticleDetail.ArticleComment resultComment;
                if (this.replyAdapter != null) {
                    resultComment = replyAdapter.getComment();
                } else {
                    resultComment = null;
                }

                String json = serializer.toJson(resultComment);
                this.getIntent().putExtra("comment", json);
                this.setResult(17, this.getIntent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    /**
     * A null lookup is cached as null and therefore looked up again on the next call; a found view
     * is reused for the life of the activity.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Used by the editor callbacks; it throws like the other accesses if injection did not happen.
     */
    public final CommentListPresenter getPresenter() {
        CommentListPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    @Override
    public void showLoadingState() {
        this.errorContainer.showLoading();
    }

    @Override
    public void showContentState() {
        this.errorContainer.showContent();
    }

    @Override
    public void showEmptyState() {
        this.errorContainer.showEmpty();
    }

    @Override
    public void showErrorCode(int code) {
        this.errorContainer.showContent();
    }

    /**
     * Page 0 creates the holder in ll_content and makes it the editor's reply target; a later page
     * adds its replies to the existing holder under the comment's id. The page's reply list then
     * decides whether paging continues. A null comment changes nothing, and exceptions are only
     * printed.
     */
    @Override
    public void onCommentsLoaded(ArticleDetail.ArticleComment comment) {

        try {
            List replies = comment != null ? comment.getReplies() : null;
            if (comment != null) {
                if (this.page == 0) {
                    CommentViewHolder.Companion holderCompanion = CommentViewHolder.Companion;
                    LinearLayout contentLayout = (LinearLayout) findViewCached(R.id.ll_content);
                    Intrinsics.checkExpressionValueIsNotNull(contentLayout, "ll_content");
                    this.replyAdapter = holderCompanion.createReplyHolder((ViewGroup) contentLayout, comment,
                            (Activity) this, replyEditor);
                    CommentEditViewHolder replyEditor = this.replyEditor;
                    if (replyEditor != null) {
                        replyEditor.setReplyTarget(this.replyAdapter);
                    }
                } else {
                    List replyList = comment.getReplies();
                    if (replyList != null) {
                        CommentViewHolder adapter = this.replyAdapter;
                        if (adapter != null) {
                            adapter.setReplies((List) replyList, comment.getId());
                        }
                    }
                }
                // Example with the threshold of 10: page 0 returns 10 replies, so the next scroll
                // may load page 1; page 1 returns 4, so paging ends.
                if (replies != null && !replies.isEmpty()) {
                    List pageReplies = comment.getReplies();
                    if (pageReplies != null) {
                        // A page shorter than 10 means there is nothing more to load
                        if (pageReplies.size() < 10) {
                            this.loading = true;
                            View loadingHint = findViewCached(R.id.tv_loading);
                            Intrinsics.checkExpressionValueIsNotNull(loadingHint, "tv_loading");
                            loadingHint.setVisibility(View.GONE);
                            CommentViewHolder.Companion holderCompanion = CommentViewHolder.Companion;
                            LinearLayout contentLayout = (LinearLayout) findViewCached(R.id.ll_content);
                            Intrinsics.checkExpressionValueIsNotNull(contentLayout, "ll_content");
                            holderCompanion.addEmptyView((ViewGroup) contentLayout, (Activity) this);
                        } else {
                            this.loading = false;
                            View loadingHint = findViewCached(R.id.tv_loading);
                            Intrinsics.checkExpressionValueIsNotNull(loadingHint, "tv_loading");
                            loadingHint.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // An empty or missing reply list ends paging the same way a short page does:
                    // loading stays true, the hint is GONE, and the empty view is added.
                    this.loading = true;
                    View loadingHint = findViewCached(R.id.tv_loading);
                    Intrinsics.checkExpressionValueIsNotNull(loadingHint, "tv_loading");
                    loadingHint.setVisibility(View.GONE);
                    CommentViewHolder.Companion holderCompanion = CommentViewHolder.Companion;
                    LinearLayout contentLayout = (LinearLayout) findViewCached(R.id.ll_content);
                    Intrinsics.checkExpressionValueIsNotNull(contentLayout, "ll_content");
                    holderCompanion.addEmptyView((ViewGroup) contentLayout, (Activity) this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
