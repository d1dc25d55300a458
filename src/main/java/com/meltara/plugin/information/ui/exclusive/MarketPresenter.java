/*
 * Drives the market article list through a view. refresh shows the cached list and then replaces
 * it with page 0 from the network, and loadMore appends the next page. refresh runs its network
 * step on the shared ThreadPool executor, and both deliver results on the main thread. They share
 * the loading flag, so only one request runs at a time. Results and errors go through showPage,
 * appendPage and showError, which update hasMorePages and pick the error display from refreshing,
 * connectivity and currentPage.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.helper.ThreadPool;
import com.meltara.plugin.information.ui.exclusive.MarketContract.MarketPresenterBase;
import com.meltara.plugin.information.ui.exclusive.MarketContract.MarketView;
import com.meldenix.gold.common.util.NetworkUtil;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Presenter for a paged list backed by MarketRepository. loading blocks overlapping requests.
 * currentPage is the last page requested. hasMorePages becomes false once a page comes back null
 * or empty.
 */
public final class MarketPresenter extends MarketPresenterBase {
    /**
     * Emptied each time a cached page is shown during refresh, and reachable from outside through
     * getPendingKeys.
     */
    private final Set<String> pendingKeys;
    private final MarketRepository repository;
    private final NetworkUtil networkHelper;
    /**
     * Set by refresh and loadMore and cleared by their success or error handlers; while it is
     * true, both calls return without doing anything.
     */
    private boolean loading;
    private int currentPage;
    private boolean hasMorePages;
    /**
     * True when cached content was non-empty at the last refresh. While true, errors skip the full
     * offline and error views (see showError). The flag stays unchanged during loadMore.
     */
    private boolean refreshing;

    /**
     * Ignored while a load is running or no view is attached. The cached list is shown with
     * hasMore false, and then page 0 is fetched and shown in its place.
     */
    public void refresh() {
        // The view check applies only here; loadMore starts even with no view attached, and its
        // handlers then skip the view updates.
        if(!loading&&isViewAttached()){
            ((MarketView)getView()).showLoading();

            loading=true;
            // Resetting here makes the next loadMore request page 1.
            currentPage=0;

            // show the cached list first, then fetch the first page from the network
            repository.loadCachedMarket().observeOn(AndroidSchedulers.mainThread()).doOnNext((Consumer)(new Consumer<List<ArticleSummary>>() {
                public final void onCachedPage(List<ArticleSummary> res) {
                    // With no view attached, the cached page is dropped and refreshing keeps its
                    // old value, but the network fetch still follows.
                    if (MarketPresenter.this.isViewAttached()) {
                        // A non-empty cache means content is already visible, so later failures
                        // are shown less intrusively.
                        MarketPresenter.this.refreshing = !CollectionUtils.isNullOrEmpty(res);
                        ((MarketView) MarketPresenter.this.getView()).showContent(res, false);
                        // Runs after the cached page is on screen, so the set starts empty for
                        // each refresh.
                        getPendingKeys(MarketPresenter.this).clear();
                    }

                }

                @Override
                public void accept(List<ArticleSummary> articleSummaries) throws Exception {
                    onCachedPage(articleSummaries);
                }
            })).observeOn(Schedulers.from((Executor)ThreadPool.Companion.getExecutor())).flatMap((Function)(new Function<List<ArticleSummary>, Flowable<List<ArticleSummary>>>() {
                // Runs on the ThreadPool executor selected just above, so the network call is kept
                // off the main thread.
                @Override
                public Flowable<List<ArticleSummary>> apply(List<ArticleSummary> articleSummaries) throws Exception {

                    // Always page 0, whatever currentPage holds. The repository stores this page
                    // as the new cache.
                    return getRepository(MarketPresenter.this).loadMarketPage(0);
                }
            })).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer<List<ArticleSummary>>() {
                // Back on the main thread; showPage replaces the cached list, so the screen shows
                // page 0 with hasMore set from it.
                public final void onFirstPageLoaded(List<ArticleSummary> res) {
                    MarketPresenter.this.showPage(res);
                    // loading is cleared on both the success and error paths. Until one of them
                    // runs, refresh and loadMore stay blocked.
                    MarketPresenter.this.loading = false;
                }

                @Override
                public void accept(List<ArticleSummary> articleSummaries) throws Exception {
                    onFirstPageLoaded(articleSummaries);
                }
            }), (Consumer<Throwable>)(new Consumer<Throwable>() {
                // A failure in either the cache read or the page 0 fetch ends here; with
                // currentPage reset to 0, showError can add the offline message when cached
                // content is shown.
                public final void onFirstPageError(Throwable e) {
                    MarketPresenter.this.showError(e);
                    loading=false;
                }

                @Override
                public void accept(Throwable e) throws Exception {
                    onFirstPageError(e);
                }
            }));


        }

    }

    /**
     * Needs hasMorePages, which is false until a non-empty page has been shown. Before the first
     * successful load, this does nothing.
     */
    public void loadMore() {
        // There is no view check here, so a page can load while detached; appendPage then discards
        // it and leaves hasMorePages unchanged.
        if(!loading&&hasMorePages){
           loading=true;
           // currentPage advances before the request and is rolled back if the request fails.
           ++currentPage;
            repository.loadMarketPage(currentPage).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer<List<ArticleSummary>>() {
                public final void onNextPage(List<ArticleSummary> res) {
                    appendPage(res);
                    loading=false;
                }

                @Override
                public void accept(List<ArticleSummary> articleSummaries) throws Exception {
                    onNextPage(articleSummaries);
                }
            }), (Consumer<Throwable>)(new Consumer<Throwable>() {
                // showError runs before the rollback, so it still sees the failed page number,
                // which is never 0 here.
                public final void onNextPageError(Throwable e) {
                    showError(e);
                    // For example, with page 2 shown, the request for page 3 fails and currentPage
                    // returns to 2, so the next loadMore asks for page 3 again.
                    --currentPage;
                    loading=false;
                }

                @Override
                public void accept(Throwable throwable) throws Exception {
                    onNextPageError(throwable);
                }

            }));

        }
    }



    /**
     * Any non-empty page allows another loadMore, even one shorter than PAGE_SIZE. With no view
     * attached, hasMorePages is left unchanged.
     */
    private void showPage(List<ArticleSummary>  value) {
        if(isViewAttached()){
            ((MarketView)getView()).hideLoading();
            // For example, a page 0 with ten articles sets hasMorePages to true, so the list
            // offers more; an empty page 0 sets it to false and blocks loadMore.
            MarketPresenter.this.hasMorePages = !CollectionUtils.isNullOrEmpty(value);
            ((MarketView)getView()).showContent(value, MarketPresenter.this.hasMorePages);
        }
    }

    /**
     * showLoadFailed always runs first. With cached content shown, only an offline failure on page
     * 0 adds a network message. Otherwise, offline leads to showNetworkError and online to showError.
     */
    private void showError(Throwable e) {
        // Like showPage, it starts with hideLoading, so the spinner stops whichever error branch
        // follows.
        if(isViewAttached()){
            ((MarketView)getView()).hideLoading();
            ((MarketView)getView()).showLoadFailed();
            if(MarketPresenter.this.refreshing){
                // For example, after a non-empty cache, an offline refresh failure has currentPage
                // 0 and gets the network message. A failed loadMore still has currentPage of at
                // least 1 here, so it gets only showLoadFailed.
                if(!MarketPresenter.this.networkHelper.isNetworkConnected() && MarketPresenter.this.currentPage == 0) {
                    ((MarketView)getView()).showErrorCode(R.string.error_network_string);
                }

            } else if(!MarketPresenter.this.networkHelper.isNetworkConnected()) {
                ((MarketView)getView()).showNetworkError();
            } else {
                ((MarketView)getView()).showError();
            }
        }

    }

    /**
     * Uses the same rule as showPage: a null or empty page ends paging.
     */
    private void appendPage(List<ArticleSummary> value) {
        // Unlike showPage, it does not call hideLoading, since loadMore never shows the refresh
        // spinner.
        if(isViewAttached()){
            MarketPresenter.this.hasMorePages = !CollectionUtils.isNullOrEmpty(value);
            ((MarketView)getView()).appendContent(value, MarketPresenter.this.hasMorePages);
        }
    }

    /**
     * Reports the flag from the last page shown or appended; it is false before any page has
     * arrived.
     */
    public final boolean hasNextPage() {
        return this.hasMorePages;
    }

    /**
     * These static accessors reach private state directly. setLoading and setRefreshing skip the
     * checks in refresh and loadMore.
     */
    public static final Set getPendingKeys(MarketPresenter $this) {
        return $this.pendingKeys;
    }

    /**
     * Routes an error through the same display rules as the refresh and loadMore handlers.
     */
    public static final void dispatchError(MarketPresenter $this, Throwable e) {
        $this.showError(e);
    }

    /**
     * The raw List is cast unchecked, so wrong element types surface only when the view reads
     * them.
     */
    public static final void dispatchResult(MarketPresenter $this, List value) {
        $this.showPage((List<ArticleSummary>) value);
    }

    /**
     * Overrides the flag that showError reads, so it changes how later failures are displayed.
     */
    public static final void setRefreshing(MarketPresenter $this, boolean refreshing) {
        $this.refreshing = refreshing;
    }

    public static final MarketRepository getRepository(MarketPresenter $this) {
        return $this.repository;
    }

    public static final void dispatchAppend(MarketPresenter $this, List value) {
        $this.appendPage((List<ArticleSummary>) value);
    }

    /**
     * Setting false here while a request is running lets refresh or loadMore start an overlapping
     * one.
     */
    public static final void setLoading(MarketPresenter $this, boolean loading) {
        $this.loading = loading;
    }

    /**
     * Both dependencies must be non-null. pendingKeys is wrapped in a synchronized set.
     */
    public MarketPresenter(MarketRepository repository, NetworkUtil networkHelper) {
        super();
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(networkHelper, "networkHelper");
        this.repository = repository;
        this.networkHelper = networkHelper;
        this.pendingKeys = Collections.synchronizedSet(new HashSet());
    }

}
