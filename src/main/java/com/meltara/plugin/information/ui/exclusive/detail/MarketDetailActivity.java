/*
 * Shows one item's detail screen, reading the item id from the "id" intent extra, with paged
 * comments below it and an input bar for posting comments and replies. onCreate injects the
 * presenter, places the inflated content inside an error container, attaches itself as the
 * presenter's view and then calls loadDetailAndListeners, which requests the detail and wires the
 * refresh, scroll and comment-input listeners. The presenter answers through the MarketDetailView
 * callbacks: onDetailLoaded renders the first comments, showItems appends later pages and
 * onItemLoaded adds a freshly posted comment. Paging state lives in commentPage, commentCount and
 * noMoreComments, while tv_loading's visibility is a second gate on whether a bottom scroll may
 * request another page. Event bus subscriptions, registered in onCreate and removed in onDestroy,
 * cancel likes and open a reply thread.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.data.model2.Label;
import com.meltara.plugin.information.data.model2.PageRequest;
import com.meltara.plugin.information.data.model2.TypedId;
import com.meltara.plugin.information.navigation.SignInBridge;
import com.meltara.plugin.information.ui.comment.CommentEditViewHolder;
import com.meltara.plugin.information.ui.comment.CommentReplyDetailActivity;
import com.meltara.plugin.information.ui.comment.CommentViewHolder;
import com.meltara.plugin.information.launcher.ActivityLauncher;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.view.GifLoading;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MarketDetailView so the presenter can drive every visible state change. Most methods
 * dereference fields assigned in onCreate, so none of them may run before onCreate has finished.
 */
public final class MarketDetailActivity extends com.meltara.plugin.information.ui.base.BaseActivity implements MarketDetailView {

    /**
     * Filled in by the Dagger component in onCreate. Reading it before injection goes through the
     * Kotlin uninitialized-property check and throws.
     */
    @Inject
    public MarketDetailPresenter presenter;
    /**
     * Root container that switches between loading, error, retry and content states. It is
     * assigned once in onCreate, and every other method null-checks it with a throwing intrinsic.
     */
    private ErrorContainerLayout errorContainer;
    /**
     * Binds the item detail into the information_detail layout. It is created in onCreate before
     * loadDetailAndListeners runs, so onDetailLoaded and showError can rely on it.
     */
    private ExclusiveDetailViewHolder detailView;
    /**
     * Read by onPrepareOptionsMenu to show or hide the share item. It changes only through
     * showProgress, which also invalidates the menu so the new value takes effect.
     */
    private boolean shareVisible;
    /**
     * One input holder is passed to every comment holder, so reply actions from any row route
     * through this single input bar.
     */
    private CommentEditViewHolder commentInputView;
    /**
     * Stays null until renderComments builds holders for a non-empty first list. showItems and
     * onItemLoaded append to it only when it is non-null.
     */
    private ArrayList<CommentViewHolder> commentViews;
    /**
     * Page of comments to request next. The scroll listener increments it before each request,
     * showNetworkError steps it back after a failure, and a sign-in reload resets it to 0, so the
     * first bottom scroll asks for page 1.
     */
    private int commentPage;
    /**
     * Running total of comments shown. refreshCommentCountVisibility uses it to choose between the
     * count header and the empty layout.
     */
    private int commentCount;
    // True while a comment page is loading or when no further comments can be loaded
    private boolean noMoreComments;

    /**
     * Static accessors let the anonymous scroll listener read and change private paging state
     * through the activity reference.
     */
    public static final void setCommentPage(MarketDetailActivity activity, int page) {
        activity.commentPage = page;
    }

    /**
     * Writes noMoreComments, so "loading" and "no more pages" share one flag: either one blocks
     * the next page request.
     */
    public static final void setLoading(MarketDetailActivity activity, boolean loading) {
        activity.noMoreComments = loading;
    }

    public static final boolean isLoading(MarketDetailActivity activity) {
        return activity.noMoreComments;
    }

    public static final int getCommentPage(MarketDetailActivity activity) {
        return activity.commentPage;
    }

    /**
     * Runs loadComments with the current commentPage, so callers must bump the page first.
     */
    public static final void loadNextPage(MarketDetailActivity activity) {
        activity.loadComments();
    }

    /**
     * Used by the anonymous listeners; it throws if injection has not happened yet.
     */
    public final MarketDetailPresenter getPresenter() {
        MarketDetailPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    /**
     * Returns null when the intent has no extras or no "id" entry. Every caller skips its network
     * request in that case.
     */
    private final String getInformationId() {
        String informationId = null;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            informationId = extras.getString("id");
        }

        return informationId;
    }

    /**
     * Bundle.getInt yields 0 for a missing key, so this returns 0 whether extras are absent or
     * "position" is unset. Its only caller is showError.
     */
    private final Integer getPosition() {
        Integer position = 0;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position");
        }

        return position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: injection must precede attachView, and the content view must be placed in
        // the container before any findCachedViewById lookup, because those ids live in the
        // inflated content.
        super.onCreate(savedInstanceState);
        DaggerMarketDetailComponent.builder().setAppComponent(InformationApplication.from((Context)this).getAppComponent()).build().inject(this);
        this.setContentView(R.layout.activity_error_container_layout);
        // Pairs with the unregister call in onDestroy. Both subscriber methods below depend on
        // this registration.
        EventBus.getDefault().register(this);
        ErrorContainerLayout errorContainer = (ErrorContainerLayout)this.findViewById(R.id.error_container_layout);
        this.errorContainer = errorContainer;
        // Inflated with no parent and then handed to the container through setContent, which puts
        // it into the view tree.
        View view = View.inflate((Context)this, R.layout.market_detail_content_layout, (ViewGroup)null);
        errorContainer = this.errorContainer;
        if (errorContainer == null) {
            Intrinsics.throwNpe();
        }

        errorContainer.setContent(view);
        MarketDetailPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        if (presenter == null) {
            Intrinsics.throwNpe();
        }

        presenter.attachView((BaseView)this);
        // These lookups succeed only because setContent has already run. Once cached, the same
        // view objects are reused for the life of the activity.
        LinearLayout informationDetail = (LinearLayout)this.findCachedViewById(R.id.information_detail);
        Intrinsics.checkExpressionValueIsNotNull(informationDetail, "information_detail");
        Context hostContext = this.getHostContext();
        Intrinsics.checkExpressionValueIsNotNull(hostContext, "hostContext");
        this.detailView = new ExclusiveDetailViewHolder((View)informationDetail, hostContext, (Activity)this);
        ExclusiveDetailViewHolder detailView = this.detailView;
        if (detailView == null) {
            Intrinsics.throwNpe();
        }

        GifLoading spinner = (GifLoading)this.findCachedViewById(R.id.spinner);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "spinner");
        detailView.attachSpinner(spinner);
        detailView = this.detailView;
        if (detailView == null) {
            Intrinsics.throwNpe();
        }

        // When the detail view reports that like images are shown, the page scrolls fully to the
        // bottom 350 ms later instead of immediately.
        detailView.setLikeImagesListener((ExclusiveDetailViewHolder.LikeImagesListener)(new ExclusiveDetailViewHolder.LikeImagesListener() {
            @Override
            public void onShowLikeImages() {
                NestedScrollView scrollView = (NestedScrollView)MarketDetailActivity.this.findCachedViewById(R.id.information_detail_layout);
                if (scrollView == null) {
                    Intrinsics.throwNpe();
                }

                scrollView.postDelayed((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        NestedScrollView scrollView = (NestedScrollView)MarketDetailActivity.this.findCachedViewById(R.id.information_detail_layout);
                        if (scrollView == null) {
                            Intrinsics.throwNpe();
                        }

                        scrollView.fullScroll(130);
                    }
                }), 350L);
            }
        }));
        // Called last so the presenter, container and detail holder all exist before the first
        // request and before the listeners that use them.
        this.loadDetailAndListeners();
    }

    @Override
    public void onBackPressed() {
        // The media player manager handles the back press first. Normal back handling runs only
        // when its backPress returns false.
        if (!org.salient.artplayer.MediaPlayerManager.instance().backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        org.salient.artplayer.MediaPlayerManager.instance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player resources are released before the presenter is detached, and the event bus
        // registration made in onCreate is removed last.
        org.salient.artplayer.MediaPlayerManager.instance().releasePlayerAndView((Context)this);
        MarketDetailPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        if (presenter == null) {
            Intrinsics.throwNpe();
        }

        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_information_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        MenuItem shareItem = menu.findItem(R.id.action_share);
        Intrinsics.checkExpressionValueIsNotNull(shareItem, "menu.findItem(R.id.action_share)");
        // The share item follows shareVisible each time the menu is prepared, including after
        // showProgress invalidates it.
        shareItem.setVisible(this.shareVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the home and share items; any other item defers to the superclass result.
        boolean handled = true;
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.action_share) {
            MarketDetailPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            if (presenter == null) {
                Intrinsics.throwNpe();
            }

            // The share item only asks the presenter; nothing is shared directly from here.
            presenter.submitIfValid();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Puts the container into its loading state, exactly as hideError2 does.
     */
    @Override
    public void hideLoading() {
        ErrorContainerLayout errorContainer = this.errorContainer;
        if (errorContainer == null) {
            Intrinsics.throwNpe();
        }

        errorContainer.showLoading();
    }

    private final void loadDetailAndListeners() {
        // The toolbar is set up before any request so the title and action bar exist when
        // showProgress later invalidates the menu.
        this.setupToolbar();
        final String informationId = this.getInformationId();
        // The token is read once and captured, so the retry listener below reuses this same value
        // rather than reading it again.
        final String deviceId = SignInBridge.getToken();
        if (informationId != null) {
            MarketDetailPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            if (presenter == null) {
                Intrinsics.throwNpe();
            }

            // Throws if the token is null, but only when an id is present; without an id no detail
            // request is made at all.
            Intrinsics.checkExpressionValueIsNotNull(deviceId, "deviceUUID");
            presenter.loadDetail(informationId, deviceId);
        }

        ErrorContainerLayout errorContainer = this.errorContainer;
        if (errorContainer == null) {
            Intrinsics.throwNpe();
        }

        // The retry button repeats the detail request with the captured id and token. It does not
        // reset the comment paging state.
        errorContainer.setRefreshOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                if (informationId != null) {
                    MarketDetailPresenter presenter = MarketDetailActivity.this.getPresenter();
                    if (presenter == null) {
                        Intrinsics.throwNpe();
                    }

                    String uuid = deviceId;
                    Intrinsics.checkExpressionValueIsNotNull(uuid, "deviceUUID");
                    presenter.loadDetail(informationId, uuid);
                }

            }
        }));
        NestedScrollView scrollView = (NestedScrollView)this.findCachedViewById(R.id.information_detail_layout);
        if (scrollView == null) {
            Intrinsics.throwNpe();
        }

        // Detects the bottom of the scroll view to trigger the next comment page.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View child = v.getChildAt(0);
                Intrinsics.checkExpressionValueIsNotNull(child, "v.getChildAt(0)");
                int childHeight = child.getMeasuredHeight();
                Intrinsics.checkExpressionValueIsNotNull(v, "v");
                // Reached the bottom: load the next comment page
                if (scrollY == childHeight - v.getMeasuredHeight()) {
                    if (!MarketDetailActivity.isLoading(MarketDetailActivity.this)) {
                        View loadingView = MarketDetailActivity.this.findCachedViewById(R.id.tv_loading);
                        Intrinsics.checkExpressionValueIsNotNull(loadingView, "tv_loading");
                        // 4 is View.INVISIBLE. This is the only state renderComments, showItems
                        // and showNetworkError leave when more pages may follow.
                        if (loadingView.getVisibility() == 4) {
                            loadingView = MarketDetailActivity.this.findCachedViewById(R.id.tv_loading);
                            Intrinsics.checkExpressionValueIsNotNull(loadingView, "tv_loading");
                            loadingView.setVisibility(View.VISIBLE);
                            // The flag is set before the page bump and the request, so further
                            // bottom events during the load are ignored. For example, commentPage
                            // 0 becomes 1 and page 1 is requested.
                            MarketDetailActivity.setLoading(MarketDetailActivity.this, true);
                            MarketDetailActivity.setCommentPage(MarketDetailActivity.this, MarketDetailActivity.getCommentPage(MarketDetailActivity.this) + 1);
                            MarketDetailActivity.loadNextPage(MarketDetailActivity.this);
                        }
                    }
                }

            }
        }));
        FrameLayout contentLayout = (FrameLayout)this.findCachedViewById(R.id.content_layout);
        Intrinsics.checkExpressionValueIsNotNull(contentLayout, "content_layout");
        View contentView = (View)contentLayout;
        // The input holder is bound to content_layout. Its listener sends top-level comments with
        // an empty parent id and replies with the target comment id.
        this.commentInputView = new CommentEditViewHolder(contentView, (Activity)this);
        CommentEditViewHolder inputView = this.commentInputView;
        if (inputView != null) {
            inputView.setListener((CommentEditViewHolder.CommentListener)(new CommentEditViewHolder.CommentListener() {
                @Override
                public void onSend(String content) {
                    Intrinsics.checkParameterIsNotNull(content, "content");
                    if (informationId != null) {
                        // The same "1" argument is passed here, in onReply and in loadComments;
                        // this call passes an empty last argument, unlike onReply.
                        MarketDetailActivity.this.getPresenter().addComment(informationId, "1", content, "");
                    }

                }

                @Override
                public void onReply(String content, String commentId) {
                    Intrinsics.checkParameterIsNotNull(content, "content");
                    Intrinsics.checkParameterIsNotNull(commentId, "commentId");
                    if (informationId != null) {
                        MarketDetailActivity.this.getPresenter().addComment(informationId, "1", content, commentId);
                    }

                }
            }));
        }

    }

    /**
     * Uses plain findViewById rather than the cache, and sets the title before the toolbar becomes
     * the support action bar.
     */
    private final void setupToolbar() {
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.marketing_detail);
        this.setSupportActionBar(toolbar);
    }

    @Override
    @SuppressLint({"StringFormatMatches"})
    public void onDetailLoaded(ArticleDetail information) {
        Intrinsics.checkParameterIsNotNull(information, "information");
        NestedScrollView scrollView = (NestedScrollView)this.findCachedViewById(R.id.information_detail_layout);
        if (scrollView == null) {
            Intrinsics.throwNpe();
        }

        // The scroll view is shown only once a detail arrives; before that only the container
        // state is visible.
        scrollView.setVisibility(View.VISIBLE);
        ExclusiveDetailViewHolder detailView = this.detailView;
        if (detailView == null) {
            Intrinsics.throwNpe();
        }

        detailView.bind(information);
        ((Button)this.findCachedViewById(R.id.like_btn)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                MarketDetailActivity.this.likeInformation();
            }
        }));
        // Comments come embedded in the detail response, so the first page is rendered here rather
        // than through showItems.
        this.renderComments(information);
    }

    @Override
    public void showError(Integer code, List<String> errors) {
        // A non-null code is used as the like count and passed to updateLikeState together with
        // true. The errors list is passed on as-is to showLikeAvatars.
        if (code != null) {
            int likeCount = ((Number)code).intValue();
            ExclusiveDetailViewHolder detailView = this.detailView;
            if (detailView == null) {
                Intrinsics.throwNpe();
            }

            detailView.updateLikeState(true, likeCount);
        }

        ExclusiveDetailViewHolder detailView = this.detailView;
        if (detailView == null) {
            Intrinsics.throwNpe();
        }

        detailView.showLikeAvatars(errors);
        // Posts a PageRequest on the event bus carrying the position extra (0 if absent), the
        // possibly null code and "1".
        EventBus.getDefault().post(new PageRequest(this.getPosition(), code, "1"));
    }

    @Override
    public void showEmpty() {
        Toast toast = Toast.makeText((Context)this, (CharSequence)this.getString(R.string.error_msg_try_again), 0);
        toast.show();
    }

    @Override
    public void showLoading(boolean enabled) {
        Button likeButton = (Button)this.findCachedViewById(R.id.like_btn);
        Intrinsics.checkExpressionValueIsNotNull(likeButton, "like_btn");
        // Only toggles the like button's enabled state; no progress indicator is involved.
        likeButton.setEnabled(enabled);
    }

    @Override
    public void showReply(String title, String content, String shareUrl) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(shareUrl, "shareUrl");
        // All three strings are checked non-null before launching the share flow.
        ActivityLauncher.shareContent((Context)this, title, content, shareUrl);
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void showProgress(boolean visible) {
        // Stores the flag first, because invalidateOptionsMenu makes onPrepareOptionsMenu read it
        // again.
        this.shareVisible = visible;
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        actionBar.invalidateOptionsMenu();
    }

    @Override
    public void showErrorCode(int code) {
        ErrorContainerLayout errorContainer = this.errorContainer;
        if (errorContainer == null) {
            Intrinsics.throwNpe();
        }

        // Passes the code straight to the container, which decides what error to display.
        errorContainer.showError(code);
    }

    @Override
    public void showContent() {
        ErrorContainerLayout errorContainer = this.errorContainer;
        if (errorContainer == null) {
            Intrinsics.throwNpe();
        }

        errorContainer.showContent();
    }

    /**
     * Like hideLoading, this puts the container into its loading state.
     */
    @Override
    public void hideError2() {
        ErrorContainerLayout errorContainer = this.errorContainer;
        if (errorContainer == null) {
            Intrinsics.throwNpe();
        }

        errorContainer.showLoading();
    }

    @Override
    public void showRetry() {
        ErrorContainerLayout errorContainer = this.errorContainer;
        if (errorContainer == null) {
            Intrinsics.throwNpe();
        }

        errorContainer.showRetry();
    }

    public final void likeInformation() {
        String informationId = this.getInformationId();
        // Does nothing without an id. Otherwise it reads the token fresh each time and throws if
        // that token is null.
        if (informationId != null) {
            MarketDetailPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            if (presenter == null) {
                Intrinsics.throwNpe();
            }

            String deviceId = SignInBridge.getToken();
            Intrinsics.checkExpressionValueIsNotNull(deviceId, "SignInBridge.getToken()");
            presenter.likeItem(informationId, deviceId);
        }

    }

    /**
     * Builds the first comment page from the detail response and sets the paging flags according
     * to whether any comments came back.
     */
    private final void renderComments(ArticleDetail information) {
        List<ArticleDetail.ArticleComment> commentList;
        if (information != null) {
            commentList = information.getComments();
        } else {
            commentList = null;
        }

        // A non-empty list enables paging: the flag is cleared and tv_loading is set to INVISIBLE,
        // which together let the scroll listener fire. commentCount is replaced by the list size
        // rather than added to it.
        if (commentList != null && !commentList.isEmpty()) {
            this.noMoreComments = false;
            View loadingView = this.findCachedViewById(R.id.tv_loading);
            Intrinsics.checkExpressionValueIsNotNull(loadingView, "tv_loading");
            loadingView.setVisibility(View.INVISIBLE);
            this.commentCount = commentList.size();
            this.refreshCommentCountVisibility();
            CommentViewHolder.Companion companion = CommentViewHolder.Companion;
            LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
            Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
            // The false flag here contrasts with the true flag that showItems passes when it
            // appends later pages.
            this.commentViews = companion.createHolders((ViewGroup)commentListLayout, commentList, (Activity)this, false, this.commentInputView);
        } else {
            // A null or empty list disables paging and sets tv_loading to GONE, so the scroll
            // listener's INVISIBLE check also fails.
            this.noMoreComments = true;
            View loadingView = this.findCachedViewById(R.id.tv_loading);
            Intrinsics.checkExpressionValueIsNotNull(loadingView, "tv_loading");
            loadingView.setVisibility(View.GONE);
            // Inside this branch the list is null or empty, so the condition holds only for an
            // empty, non-null list while commentPage is not 0. That case adds the empty footer
            // view.
            if (commentList != null && (!commentList.isEmpty() || this.commentPage != 0)) {
                if (!commentList.isEmpty()) {
                    this.commentCount = commentList.size();
                    this.refreshCommentCountVisibility();
                    CommentViewHolder.Companion companion = CommentViewHolder.Companion;
                    LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
                    Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
                    this.commentViews = companion.createHolders((ViewGroup)commentListLayout, commentList, (Activity)this, false, this.commentInputView);
                }

                CommentViewHolder.Companion companion = CommentViewHolder.Companion;
                LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
                Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
                companion.addEmptyView((ViewGroup)commentListLayout, (Activity)this);
            } else {
                // Null lists and empty lists on page 0 only refresh the count views using the
                // existing commentCount, so empty_layout shows only if that count is 0.
                this.refreshCommentCountVisibility();
            }
        }

    }

    /**
     * Requests comment page commentPage for this item. Without an id no request is made, and the
     * state set by the scroll listener is left as it is.
     */
    private final void loadComments() {
        String informationId = this.getInformationId();
        if (informationId != null) {
            MarketDetailPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            presenter.loadCommentList(informationId, this.commentPage, "1");
        }

    }

    @Override
    public void showItems(List<ArticleDetail.ArticleComment> list) {
        // A full page (10 or more) means further pages may follow
        if (list != null && !list.isEmpty() && list.size() >= 10) {
            // Examples: 10 items add 10 to commentCount and re-enable paging. 7 items take the
            // else branch, which adds 7, disables paging and appends the empty footer.
            this.commentCount += list.size();
            this.refreshCommentCountVisibility();
            this.noMoreComments = false;
            View loadingView = this.findCachedViewById(R.id.tv_loading);
            Intrinsics.checkExpressionValueIsNotNull(loadingView, "tv_loading");
            loadingView.setVisibility(View.INVISIBLE);
            ArrayList<CommentViewHolder> commentViews = this.commentViews;
            if (commentViews != null) {
                CommentViewHolder.Companion companion = CommentViewHolder.Companion;
                LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
                Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
                // New holders are appended with the true flag only when the first page built the
                // list. refreshHolders then runs with the new items either way.
                commentViews.addAll(companion.createHolders((ViewGroup)commentListLayout, list, (Activity)this, true, this.commentInputView));
            }

            CommentViewHolder.Companion companion = CommentViewHolder.Companion;
            List<CommentViewHolder> currentViews = this.commentViews;
            LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
            Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
            companion.refreshHolders(list, currentViews, (ViewGroup)commentListLayout, (Activity)this, this.commentInputView);
        } else {
            // Null, empty or short pages all end paging: tv_loading goes GONE and the empty footer
            // is added after any new rows.
            this.noMoreComments = true;
            View loadingView = this.findCachedViewById(R.id.tv_loading);
            Intrinsics.checkExpressionValueIsNotNull(loadingView, "tv_loading");
            loadingView.setVisibility(View.GONE);
            if (list != null && !list.isEmpty()) {
                this.commentCount += list.size();
                this.refreshCommentCountVisibility();
                ArrayList<CommentViewHolder> commentViews = this.commentViews;
                if (commentViews != null) {
                    CommentViewHolder.Companion companion = CommentViewHolder.Companion;
                    LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
                    Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
                    commentViews.addAll(companion.createHolders((ViewGroup)commentListLayout, list, (Activity)this, true, this.commentInputView));
                }

                CommentViewHolder.Companion companion = CommentViewHolder.Companion;
                List<CommentViewHolder> currentViews = this.commentViews;
                LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
                Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
                companion.refreshHolders(list, currentViews, (ViewGroup)commentListLayout, (Activity)this, this.commentInputView);
            }

            CommentViewHolder.Companion companion = CommentViewHolder.Companion;
            LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
            Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
            companion.addEmptyView((ViewGroup)commentListLayout, (Activity)this);
        }

    }

    @Override
    public void showNetworkError() {
        // This steps back the page of a failed request, clears the flag and makes tv_loading
        // INVISIBLE, so the next bottom scroll requests the same page again.
        if (this.noMoreComments) {
            // For example, if the request for page 3 fails, commentPage drops back to 2, and the
            // next bottom scroll asks for 3 again.
            --this.commentPage;
        }
        this.noMoreComments = false;
        View loadingView = this.findCachedViewById(R.id.tv_loading);
        Intrinsics.checkExpressionValueIsNotNull(loadingView, "tv_loading");
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCommentLikeEvent(TypedId event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (Intrinsics.areEqual((Object)event.getType(), (Object)"market")) {
            MarketDetailPresenter presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            presenter.cancelLike(event.getId());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGoToComentReplyDetailEvent(Label event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intent intent = new Intent((Context)this, CommentReplyDetailActivity.class);
        intent.putExtra("id", event.getName());
        intent.putExtra("informationId", this.getInformationId());
        this.startActivityForResult(intent, 17);
    }

    /**
     * Called after a post succeeds. It first re-enables sending and clears the input, so the bar
     * is reusable in either mode.
     */
    @Override
    public void onItemLoaded(ArticleDetail.CommentReply reply) {
        Intrinsics.checkParameterIsNotNull(reply, "reply");
        CommentEditViewHolder inputView = this.commentInputView;
        if (inputView != null) {
            inputView.setSendEnabled(true);
            CommentEditViewHolder currentInputView = this.commentInputView;
            if (currentInputView != null) {
                currentInputView.resetInput();
            }

            // isReplyMode separates a new top-level comment from a reply. Only a top-level comment
            // adds a row and raises commentCount.
            if (inputView.isReplyMode()) {
                // Builds a local comment from the returned reply's user, content, id and time, so
                // the new row appears without reloading the list.
                ArticleDetail.ArticleComment comment = new ArticleDetail.ArticleComment();
                comment.setLike(false);
                // A comment just posted starts with no likes and no further replies.
                comment.setLikeNum(0);
                comment.setUser(reply.getUser());
                comment.setContent(reply.getContent());
                comment.setHasMore(false);
                comment.setId(reply.getId());
                comment.setTime(reply.getTime());
                comment.setReplies(kotlin.collections.CollectionsKt.emptyList());
                CommentViewHolder.Companion companion = CommentViewHolder.Companion;
                LinearLayout commentListLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_list);
                Intrinsics.checkExpressionValueIsNotNull(commentListLayout, "ll_comment_list");
                CommentViewHolder holder = companion.createHolder((ViewGroup)commentListLayout, comment, (Activity)this, this.commentInputView);
                // The holder is added to commentViews only when both exist. The row itself is
                // created by createHolder inside ll_comment_list.
                if (holder != null) {
                    ArrayList<CommentViewHolder> commentViews = this.commentViews;
                    if (commentViews != null) {
                        commentViews.add(holder);
                    }
                }

                // The count header is shown directly here, and refreshCommentCountVisibility then
                // recomputes the same views from the incremented commentCount.
                LinearLayout commentCountLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_count);
                Intrinsics.checkExpressionValueIsNotNull(commentCountLayout, "ll_comment_count");
                commentCountLayout.setVisibility(View.VISIBLE);
                View commentMargin = this.findCachedViewById(R.id.view_comment_margin);
                Intrinsics.checkExpressionValueIsNotNull(commentMargin, "view_comment_margin");
                commentMargin.setVisibility(View.VISIBLE);
                LinearLayout emptyLayout = (LinearLayout)this.findCachedViewById(R.id.empty_layout);
                Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "empty_layout");
                emptyLayout.setVisibility(View.GONE);
                ++this.commentCount;
                this.refreshCommentCountVisibility();
                android.widget.Toast.makeText(this, R.string.edit_comment_success, 0).show();
                (new Handler()).postDelayed((Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        NestedScrollView scrollView = (NestedScrollView)MarketDetailActivity.this.findCachedViewById(R.id.information_detail_layout);
                        if (scrollView == null) {
                            Intrinsics.throwNpe();
                        }

                        scrollView.fullScroll(130);
                    }
                }), 600L);
            } else {
                // Otherwise the reply is handed back to the input holder, and no row is added
                // here.
                inputView.forwardReply(reply);
                android.widget.Toast.makeText(this, R.string.edit_reply_success, 0).show();
            }
        }

    }

    /**
     * Failure path for posting: sending is re-enabled, and the toast is chosen by isReplyMode, the
     * same flag onItemLoaded checks.
     */
    @Override
    public void hideError() {
        CommentEditViewHolder inputView = this.commentInputView;
        if (inputView != null) {
            inputView.setSendEnabled(true);
            if (inputView.isReplyMode()) {
                android.widget.Toast.makeText(this, R.string.edit_comment_fail, 0).show();
            } else {
                android.widget.Toast.makeText(this, R.string.edit_reply_fail, 0).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17: returning from CommentReplyDetailActivity
        if (17 == requestCode) {
            try {
                // getIntExtra defaults to 0, so reply is non-null whenever data is. A missing
                // "comment" extra then throws inside the try and is only logged.
                Integer reply = data != null ? Integer.valueOf(data.getIntExtra("reply", 0)) : null;
                String comment = data != null ? data.getStringExtra("comment") : null;
                if (reply != null) {
                    int replyCount = ((Number)reply).intValue();
                    if (comment == null) {
                        Intrinsics.throwNpe();
                    }

                    this.applyReplyToComments(replyCount, comment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (1000 == resultCode && SignInBridge.isLoggedIn()) {
            // Reload the detail and comments from the first page
            this.commentPage = 0;
            ((LinearLayout)this.findCachedViewById(R.id.ll_comment_list)).removeAllViews();
            this.noMoreComments = false;
            View loadingView = this.findCachedViewById(R.id.tv_loading);
            Intrinsics.checkExpressionValueIsNotNull(loadingView, "tv_loading");
            loadingView.setVisibility(View.INVISIBLE);
            String informationId = this.getInformationId();
            String deviceId = SignInBridge.getToken();
            if (informationId != null) {
                MarketDetailPresenter presenter = this.presenter;
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }

                if (presenter == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(deviceId, "deviceUUID");
                presenter.loadDetail(informationId, deviceId);
            }
        }

    }

    /**
     * Parses the returned comment JSON and rebinds each expanded holder, collapsing it. Parse
     * failures and a null commentViews are caught and only logged.
     */
    private final void applyReplyToComments(int count, String comment) {
        try {
            InformationApplication application = InformationApplication.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(application, "InformationApplication.getInstance()");
            ArticleDetail.ArticleComment updatedComment = application.getAppComponent().getGson().fromJson(comment, ArticleDetail.ArticleComment.class);
            // The parsed comment carries the returned reply count. Each expanded holder below may
            // override it with a larger count of its own.
            updatedComment.setReplyNum(count);
            ArrayList<CommentViewHolder> commentViews = this.commentViews;
            if (commentViews == null) {
                Intrinsics.throwNpe();
            }

            // Every expanded holder is collapsed and rebound with the same parsed comment object.
            for (CommentViewHolder holder : commentViews) {
                if (holder.isExpanded()) {
                    holder.setExpanded(false);
                    // The larger of the two reply counts wins. For example, returned 3 against a
                    // holder's 5 binds 5, while returned 7 against 5 binds 7.
                    if (count >= holder.getReplyCount()) {
                        updatedComment.setReplyNum(count);
                    } else {
                        updatedComment.setReplyNum(holder.getReplyCount());
                    }

                    holder.bind(updatedComment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A positive commentCount shows the count header and margin and hides empty_layout; zero or a
     * negative count does the reverse.
     */
    private final void refreshCommentCountVisibility() {
        if (this.commentCount > 0) {
            LinearLayout commentCountLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_count);
            Intrinsics.checkExpressionValueIsNotNull(commentCountLayout, "ll_comment_count");
            commentCountLayout.setVisibility(View.VISIBLE);
            View commentMargin = this.findCachedViewById(R.id.view_comment_margin);
            Intrinsics.checkExpressionValueIsNotNull(commentMargin, "view_comment_margin");
            commentMargin.setVisibility(View.VISIBLE);
            LinearLayout emptyLayout = (LinearLayout)this.findCachedViewById(R.id.empty_layout);
            Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "empty_layout");
            emptyLayout.setVisibility(View.GONE);
        } else {
            LinearLayout commentCountLayout = (LinearLayout)this.findCachedViewById(R.id.ll_comment_count);
            Intrinsics.checkExpressionValueIsNotNull(commentCountLayout, "ll_comment_count");
            commentCountLayout.setVisibility(View.GONE);
            View commentMargin = this.findCachedViewById(R.id.view_comment_margin);
            Intrinsics.checkExpressionValueIsNotNull(commentMargin, "view_comment_margin");
            commentMargin.setVisibility(View.GONE);
            LinearLayout emptyLayout = (LinearLayout)this.findCachedViewById(R.id.empty_layout);
            Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "empty_layout");
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up views by id once and returns the cached view afterwards. This relies on the content
     * view, set once in onCreate, never being replaced.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        // A lookup that returns null is stored as null, and the next get also returns null, so
        // absent ids are searched again on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Raw map from Integer view id to View, created lazily on the first lookup.
     */
    private HashMap viewCache;
}
