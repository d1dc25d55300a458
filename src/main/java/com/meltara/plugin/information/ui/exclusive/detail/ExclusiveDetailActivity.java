/*
 * Shows one article's detail screen with its likes and a paged comment list. It reads the article
 * id and list position from the launching intent's extras and asks the injected presenter to load
 * the detail. The presenter answers through the DetailView callbacks. Paging state lives in four
 * fields shared by those callbacks and the scroll listener: page, loading, commentCount and
 * commentHolders. Scrolling to the bottom raises the page and requests the next batch, and
 * showComments or showError then clears or keeps the loading lock. EventBus events drive
 * comment-like refreshes and opening reply details, whose result returns through onActivityResult
 * with request code 17.
 */
package com.meltara.plugin.information.ui.exclusive.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.ArticleDetail;
import com.meltara.plugin.information.data.model2.Label;
import com.meltara.plugin.information.data.model2.PageRequest;
import com.meltara.plugin.information.data.model2.TypedId;
import com.meltara.plugin.information.launcher.ActivityLauncher;
import com.meltara.plugin.information.navigation.SignInBridge;
import com.meltara.plugin.information.ui.base.BaseActivity;
import com.meltara.plugin.information.ui.comment.CommentEditViewHolder;
import com.meltara.plugin.information.ui.comment.CommentReplyDetailActivity;
import com.meltara.plugin.information.ui.comment.CommentViewHolder;
import com.meldenix.gold.common.view.GifLoading;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * Views are looked up through findCachedViewById, so each id is searched in the hierarchy once and
 * then reused from the cache.
 */
public final class ExclusiveDetailActivity extends BaseActivity implements DetailView {

    /**
     * Left non-private because the generated Dagger injector assigns it in onCreate; it is null
     * until inject runs.
     */
    public ExclusiveDetailPresenter presenter;
    private InformationDetailViewHolder detailHolder;
    private CommentEditViewHolder commentEditor;
    /**
     * Read by onPrepareOptionsMenu to show or hide the share item; written only by setLikeEnabled.
     */
    private boolean shareVisible;

    public final ExclusiveDetailPresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns null when the intent has no extras or no "id" string; every caller skips its
     * presenter call in that case.
     */
    private String getInformationId() {
        String informationId = null;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            informationId = bundle.getString("id");
        }
        return informationId;
    }

    /**
     * Falls back to 0 both when extras are absent and when the "position" key is missing, since
     * Bundle.getInt defaults to 0.
     */
    private Integer getPosition() {
        Integer position = 0;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
        return position;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: attachView and initView below both use presenter, which would
        // still be null otherwise.
        DaggerExclusiveDetailInjector.builder()
                .setAppComponent(InformationApplication.from(this).getAppComponent())
                .build()
                .inject(this);
        setContentView(R.layout.activity_error_container_layout);
        //注册EventBus
        EventBus.getDefault().register(this);
        // initialize error msg
        mErrorContainerLayout = (ErrorContainerLayout) findViewById(R.id.error_container_layout);
        // The content layout is inflated on its own and handed to the error container, which
        // switches between loading, error, empty and content around it.
        View contentView = View.inflate(ExclusiveDetailActivity.this, R.layout.exclusive_detail_content_layout, null);
        mErrorContainerLayout.setContent(contentView);

        // Attached before initView so the view is in place when the detail load started there
        // reports back.
        presenter.attachView(this);
        View informationDetailView = findCachedViewById(R.id.information_detail);
        detailHolder = new InformationDetailViewHolder(informationDetailView, getHostContext(), this);
        detailHolder.bindSpinner((GifLoading) findCachedViewById(R.id.spinner));
        // Once the like avatars appear, the scroll view jumps to the bottom after 350 ms, giving
        // the new views time to be laid out first.
        detailHolder.setOnShowLikeImagesListener(new InformationDetailViewHolder.OnShowLikeImagesListener() {
            @Override
            public void onShow() {
                ((NestedScrollView) findCachedViewById(R.id.information_detail_layout)).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((NestedScrollView) findCachedViewById(R.id.information_detail_layout)).fullScroll(View.FOCUS_DOWN);
                    }
                }, 350);
            }
        });
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and unregistering here stop presenter callbacks and EventBus deliveries to an
        // activity that is being destroyed.
        presenter.detachView();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_information_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu in setLikeEnabled re-runs this method, so the share item follows
        // the latest shareVisible value.
        MenuItem menuItem = menu.findItem(R.id.action_share);
        menuItem.setVisible(shareVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home button goes back and the share item calls presenter.saveDetail; every other
        // item falls through to the superclass result.
        boolean value = true;
        // 埋点
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_share) {
            presenter.saveDetail();
        } else {
            value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    @Override
    public void hideLoading() {
        mErrorContainerLayout.showLoading();
    }

    /**
     * The device token is read once here and captured by the retry listener, so a retry sends the
     * same token even if it has since changed.
     */
    private void initView() {
        initToolbar();
        //拿到当前delail的id
        final String informationId = getInformationId();
        //拿到设备id
        final String deviceUUID = SignInBridge.getToken();
        if (null != informationId) {
            presenter.loadDetail(informationId, deviceUUID);
        }
        mErrorContainerLayout.setRefreshOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if (null != informationId) {
                    presenter.loadDetail(informationId, deviceUUID);
                }
            }
        });

        ((NestedScrollView) findCachedViewById(R.id.information_detail_layout)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View childView = v.getChildAt(0);
                int height = childView.getMeasuredHeight();
                if (scrollY == height - v.getMeasuredHeight()) {
                    if (!loading && findCachedViewById(R.id.tv_loading).getVisibility() == View.INVISIBLE) {
                        findCachedViewById(R.id.tv_loading).setVisibility(View.VISIBLE);
                        loading = true;
                        page = page + 1;
                        loadComments();
                    }
                }
            }
        });

        // Both listener methods send "0" as the second argument; a new comment passes an empty
        // last argument, while a reply passes the target comment id.
        commentEditor = new CommentEditViewHolder(findCachedViewById(R.id.content_layout), this);
        if (commentEditor != null) {
            commentEditor.setListener(new CommentEditViewHolder.CommentListener() {
                @Override
                public void onSend(String content) {
                    if (informationId != null) {
                        getPresenter().postComment(informationId, "0", content, "");
                    }
                }

                @Override
                public void onReply(String content, String commentId) {
                    if (informationId != null) {
                        getPresenter().postComment(informationId, "0", content, commentId);
                    }
                }
            });
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.exclusive_detail);
        setSupportActionBar(toolbar);
    }

    /**
     * A null upvoted leaves the like state untouched; the PageRequest still carries the launching
     * position and the (possibly null) count to other EventBus subscribers.
     */
    @Override
    public void showTags(Integer upvoted, List<String> tags) {
        if (null != upvoted) {
            detailHolder.updateLikeState(true, upvoted);
        }
        detailHolder.showLikeAvatars(tags);
        EventBus.getDefault().post(new PageRequest(getPosition(), upvoted, "0"));
    }

    @Override
    public void showDetail(ArticleDetail information) {
        // The like listener is set again on every showDetail call, replacing the old one, and
        // bindComments then rebuilds the first comment page from this detail.
        findCachedViewById(R.id.information_detail_layout).setVisibility(View.VISIBLE);
        detailHolder.bind(information);

        findCachedViewById(R.id.like_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                onLikeClicked();
            }
        });

        bindComments(information);
    }

    @Override
    public void showLoading(boolean enabled) {
        // Disables the like button while a like request is running, so repeated taps cannot start
        // overlapping submissions.
        findCachedViewById(R.id.like_btn).setEnabled(enabled);
    }

    @Override
    public void showEmpty() {
        Toast.makeText(this, getString(R.string.error_msg_try_again), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showShareInfo(String title, String content, String shareUrl) {
        ActivityLauncher.shareContent(this, title, content, shareUrl);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setLikeEnabled(boolean enable) {
        shareVisible = enable;
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public void showErrorCode(int resolve) {
        mErrorContainerLayout.showError(resolve);
    }

    @Override
    public void showEmptyState() {
        mErrorContainerLayout.showEmpty();
    }

    @Override
    public void showLoadingState() {
        mErrorContainerLayout.showLoading();
    }

    @Override
    public void showContentState() {
        mErrorContainerLayout.showContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code used in onGoToComentReplyDetailEvent. getIntExtra defaults to 0,
        // so replyNum is non-null whenever data exists. A missing "comment" string throws, and the
        // catch below logs it, so nothing is applied.
        if (17 == requestCode) {
            try {
                Integer replyNum = (data != null) ? data.getIntExtra("reply", 0) : null;
                String replyJson = (data != null) ? data.getStringExtra("comment") : null;
                if (replyNum != null) {
                    if (replyJson == null) {
                        throw new NullPointerException();
                    }
                    applyReplyResult(replyNum, replyJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (1000 == resultCode) {
            if (SignInBridge.isLoggedIn()) {
                page = 0;
                ((LinearLayout) findCachedViewById(R.id.ll_comment_list)).removeAllViews();
                loading = false;
                findCachedViewById(R.id.tv_loading).setVisibility(View.INVISIBLE);
                final String informationId = getInformationId();
                final String deviceUUID = SignInBridge.getToken();
                if (null != informationId) {
                    presenter.loadDetail(informationId, deviceUUID);
                }
            }
        }
    }

    /**
     * Uses the current token from SignInBridge on each tap, not the one captured in initView.
     */
    public final void onLikeClicked() {
        final String informationId = getInformationId();
        if (informationId != null) {
            presenter.submitLike(informationId, SignInBridge.getToken());
        }
    }

    private ErrorContainerLayout mErrorContainerLayout;
    private ArrayList<CommentViewHolder> commentHolders;
    private HashMap viewCache;
    private boolean loading;
    private int page;
    private int commentCount;

    /**
     * Binds the first comment page that arrives inside the article detail. A null or empty list
     * sets loading to true and hides the footer, which disables scroll paging. In that branch, an
     * empty list at a nonzero page adds the empty footer view; any other case only refreshes the
     * header visibility. A non-empty list reopens paging and replaces commentCount with its size.
     * It also creates a fresh commentHolders list.
     */
    private void bindComments(ArticleDetail information) {
        final List<ArticleDetail.ArticleComment> comments = information != null ? information.getComments() : null;
        if (comments == null || comments.isEmpty()) {
            loading = true;
            findCachedViewById(R.id.tv_loading).setVisibility(View.GONE);

            if (comments != null && (!comments.isEmpty() || page != 0)) {
                if (comments.isEmpty() == false) {
                    commentCount = comments.size();
                    updateCommentVisibility();
                    commentHolders = CommentViewHolder.Companion.createHolders((ViewGroup) findCachedViewById(R.id.ll_comment_list), comments, this, false, commentEditor);
                }
                CommentViewHolder.Companion.addEmptyView((ViewGroup) findCachedViewById(R.id.ll_comment_list), this);
            } else {
                updateCommentVisibility();
            }
        } else {
            loading = false;
            findCachedViewById(R.id.tv_loading).setVisibility(View.INVISIBLE);
            commentCount = comments.size();
            updateCommentVisibility();
            commentHolders = CommentViewHolder.Companion.createHolders((ViewGroup) findCachedViewById(R.id.ll_comment_list), comments, this, false, commentEditor);
        }
    }

    /**
     * A batch of 10 or more is treated as a full page, so paging stays open. For example, 10
     * comments set loading to false and add 10 to the count. A smaller batch, such as 4, closes
     * paging, appends those 4, hides the footer with GONE and adds the empty footer view. If
     * commentHolders is null, the new holders still get created and refreshed but are not tracked.
     */
    @Override
    public void showComments(final List<ArticleDetail.ArticleComment> comments) {
        if (comments != null && !comments.isEmpty() && comments.size() >= 10) {
            commentCount += comments.size();
            updateCommentVisibility();
            loading = false;
            findCachedViewById(R.id.tv_loading).setVisibility(View.INVISIBLE);
            if (commentHolders != null) {
                commentHolders.addAll(CommentViewHolder.Companion.createHolders((ViewGroup) findCachedViewById(R.id.ll_comment_list), comments, this, true, commentEditor));
            }
            CommentViewHolder.Companion.refreshHolders(comments, commentHolders, (ViewGroup) findCachedViewById(R.id.ll_comment_list), this, commentEditor);
        } else {
            loading = true;
            findCachedViewById(R.id.tv_loading).setVisibility(View.GONE);
            if (comments != null && comments.isEmpty() == false) {
                commentCount += comments.size();
                updateCommentVisibility();
                if (commentHolders != null) {
                    commentHolders.addAll(CommentViewHolder.Companion.createHolders((ViewGroup) findCachedViewById(R.id.ll_comment_list), comments, this, true, commentEditor));
                }
                CommentViewHolder.Companion.refreshHolders(comments, commentHolders, (ViewGroup) findCachedViewById(R.id.ll_comment_list), this, commentEditor);
            }
            CommentViewHolder.Companion.addEmptyView((ViewGroup) findCachedViewById(R.id.ll_comment_list), this);
        }
    }

    @Override
    public void showError() {
        // Steps back the page of the failed request, so the next bottom scroll asks for it again.
        if (loading) {
            page = page - 1;
        }
        // Clearing the lock and making the footer INVISIBLE again satisfy both conditions in the
        // scroll listener, so a retry can trigger.
        loading = false;
        findCachedViewById(R.id.tv_loading).setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCommentLikeEvent(TypedId event) {
        if ("exclusive".equals(event.getType())) {
            presenter.loadStatus(event.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGoToComentReplyDetailEvent(Label event) {
        Intent intent = new Intent(this, CommentReplyDetailActivity.class);
        intent.putExtra("id", event.getName());
        intent.putExtra("informationId", getInformationId());
        startActivityForResult(intent, 17);
    }

    @Override
    public void showComment(ArticleDetail.CommentReply object) {
        if (commentEditor == null) {
            return;
        }
        CommentEditViewHolder editor = commentEditor;
        editor.setSendEnabled(true);
        if (commentEditor != null) {
            commentEditor.resetInput();
        }
        if (editor.isReplyMode()) {
            ArticleDetail.ArticleComment comment = new ArticleDetail.ArticleComment();
            comment.setLike(false);
            comment.setLikeNum(0);
            comment.setTime(object.getTime());
            comment.setContent(object.getContent());
            comment.setHasMore(false);
            comment.setUser(object.getUser());
            comment.setId(object.getId());
            comment.setReplies(kotlin.collections.CollectionsKt.emptyList());
            comment.setMaxReplyNum(object.getMaxReplyNum());
            CommentViewHolder holder = CommentViewHolder.Companion.createHolder((ViewGroup) findCachedViewById(R.id.ll_comment_list), comment, this, commentEditor);
            if (holder != null && commentHolders != null) {
                commentHolders.add(holder);
            }
            commentCount += 1;
            updateCommentVisibility();
            Toast.makeText(this, R.string.edit_comment_success, Toast.LENGTH_SHORT).show();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((NestedScrollView) findCachedViewById(R.id.information_detail_layout)).fullScroll(View.FOCUS_DOWN);
                }
            }, 600);
        } else {
            editor.forwardReply(object);
            Toast.makeText(this, R.string.edit_reply_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showNoComments() {
        CommentEditViewHolder editor = commentEditor;
        if (editor == null) {
            return;
        }
        editor.setSendEnabled(true);
        if (editor.isReplyMode()) {
            Toast.makeText(this, R.string.edit_comment_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.edit_reply_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the returned comment with the application's Gson and rebinds every expanded holder
     * with it, collapsing each one. The reply count keeps the larger value: a returned 3 against a
     * holder's 5 gives 5. A null commentHolders or malformed JSON throws into the catch, so no
     * holder changes.
     */
    private void applyReplyResult(int replNum, String replyJson) {
        try {
            ArticleDetail.ArticleComment comment = InformationApplication.getInstance().getAppComponent().getGson().fromJson(replyJson, ArticleDetail.ArticleComment.class);
            for (CommentViewHolder holder : commentHolders) {
                if (holder.isExpanded()) {
                    holder.setExpanded(false);
                    if (replNum >= holder.getReplyCount()) {
                        comment.setReplyNum(replNum);
                    } else {
                        comment.setReplyNum(holder.getReplyCount());
                    }
                    holder.bind(comment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any positive count shows the comment header and margin and hides the empty layout; zero or
     * less does the reverse.
     */
    private void updateCommentVisibility() {
        if (commentCount > 0) {
            findCachedViewById(R.id.ll_comment_count).setVisibility(View.VISIBLE);
            findCachedViewById(R.id.view_comment_margin).setVisibility(View.VISIBLE);
            findCachedViewById(R.id.empty_layout).setVisibility(View.GONE);
        } else {
            findCachedViewById(R.id.ll_comment_count).setVisibility(View.GONE);
            findCachedViewById(R.id.view_comment_margin).setVisibility(View.GONE);
            findCachedViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests whatever page is current; the scroll listener has already raised it before calling
     * here.
     */
    private void loadComments() {
        final String informationId = getInformationId();
        if (null != informationId) {
            presenter.loadItems(informationId, page, "0");
        }
    }

    /**
     * Keeps each id's view in a raw HashMap keyed by the boxed id. A null lookup is stored too,
     * but since get then returns null, that id is searched again on the next call. The cache is
     * never cleared, so it keeps returning the views from the first lookup.
     */
    public View findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View resultView = (View) viewCache.get(i);
        if (resultView == null) {
            resultView = findViewById(i);
            viewCache.put(i, resultView);
        }
        return resultView;
    }

    /**
     * Companion holds no state or methods; its public constructor taking a marker argument only
     * delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
