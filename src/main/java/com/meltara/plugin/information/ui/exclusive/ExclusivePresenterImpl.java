/*
 * Paged loader for exclusive news. loadFirstPage shows cached items first, then fetches page 0 on
 * a pool thread and delivers the result on the main thread; loadMore fetches the next page index.
 * A loading flag blocks overlapping requests, pageIndex tracks the last requested page, and
 * hasMorePages gates loadMore. seenIds drops items whose id has already appeared and is cleared
 * after the cached batch is shown. Every view update is guarded by isViewAttached. refreshing
 * records whether the cache held items and steers the error path.
 */
package com.meltara.plugin.information.ui.exclusive;

import android.text.TextUtils;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.NewsDetail;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.helper.ThreadPool;
import com.meldenix.gold.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class ExclusivePresenterImpl extends ExclusiveContract.ExclusivePresenterBase {
    /**
     * Set from the cached result. It decides which branch handleLoadError takes.
     */
    private boolean refreshing;
    private boolean loading;
    /**
     * Last page requested. loadFirstPage resets it to 0, loadMore increments it before each
     * request, and a failure steps it back so the same page is asked for next time.
     */
    private int pageIndex;
    /**
     * Starts false, so loadMore does nothing until a first-page result has items.
     */
    private boolean hasMorePages;
    private final Set<String> seenIds;
    private final ExclusiveRepository repository;
    private final NetworkUtil networkHelper;

    public ExclusivePresenterImpl(ExclusiveRepository repository, NetworkUtil networkHelper) {
        super();
        this.repository = repository;
        this.networkHelper = networkHelper;
        this.seenIds = Collections.synchronizedSet(new HashSet<String>());
    }

    public final void loadFirstPage() {
        // Skipped while a load is in flight or when no view is attached. loadMore checks only the
        // loading and hasMorePages flags.
        if (!this.loading && this.isViewAttached()) {
            ((ExclusiveContract.ExclusiveView) this.getView()).showRefreshing();
            this.loading = true;
            this.pageIndex = 0;
            // Show the cached items first, then load page 0 from the server
            this.repository.loadCachedExclusives()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<List<NewsDetail>>() {
                        @Override
                        public void accept(List<NewsDetail> list) {
                            handleCachedResult(list);
                        }
                    })
                    .observeOn(Schedulers.from(ThreadPool.Companion.getExecutor()))
                    .flatMap(new Function() {
                        @Override
                        public Object apply(Object res) {
                            return repository.loadExclusivePage(0);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<NewsDetail>>() {
                        @Override
                        public void accept(List<NewsDetail> list) {
                            handleFirstPageResult(list);
                            // loading is cleared after handling in both the success and error
                            // paths. Even when the view is detached and the handler skips its
                            // work, the flag still resets.
                            loading = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            handleLoadError(e);
                            loading = false;
                        }
                    });
        }

    }

    public final void loadMore() {
        if (!this.loading && this.hasMorePages) {
            this.loading = true;
            // Incremented before the request: for example, 2 becomes 3, so loadExclusivePage(3) is
            // requested.
            ++this.pageIndex;
            this.repository.loadExclusivePage(this.pageIndex)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<NewsDetail>>() {
                        @Override
                        public void accept(List<NewsDetail> list) {
                            handleNextPageResult(list);
                            loading = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            handleLoadError(e);
                            // Rolled back on failure, 3 to 2, so the next loadMore asks for page 3
                            // again.
                            --pageIndex;
                            loading = false;
                        }
                    });
        }

    }

    private void handleFirstPageResult(List<NewsDetail> res) {
        if (this.isViewAttached()) {
            ((ExclusiveContract.ExclusiveView) this.getView()).hideLoading();
            // Here hasMorePages is judged on the unfiltered server list, so any non-empty page 0
            // enables loadMore.
            this.hasMorePages = !CollectionUtils.isNullOrEmpty(res);
            List<NewsDetail> data = this.filterNewItems(res);
            ((ExclusiveContract.ExclusiveView) this.getView()).showData(data, this.hasMorePages);
        }

    }

    private void handleLoadError(Throwable e) {
        if (this.isViewAttached()) {
            ((ExclusiveContract.ExclusiveView) this.getView()).hideLoading();
            ((ExclusiveContract.ExclusiveView) this.getView()).showLoading();
            // When refreshing is set, an error string appears only when offline on page 0. Other
            // failures in that branch add nothing beyond the loading calls above.
            if (this.refreshing) {
                if (!this.networkHelper.isNetworkConnected() && this.pageIndex == 0) {
                    ((ExclusiveContract.ExclusiveView) this.getView()).showErrorCode(R.string.error_network_string);
                }
            } else if (!this.networkHelper.isNetworkConnected()) {
                ((ExclusiveContract.ExclusiveView) this.getView()).showNetworkError();
            } else {
                ((ExclusiveContract.ExclusiveView) this.getView()).showContent();
            }
        }

    }

    private void handleNextPageResult(List<NewsDetail> res) {
        if (this.isViewAttached()) {
            List<NewsDetail> result = this.filterNewItems(res);
            // Here hasMorePages follows the filtered list. A page whose items were all seen
            // before, for example 10 repeats, stops further paging.
            this.hasMorePages = true ^ CollectionUtils.isNullOrEmpty(result);
            ((ExclusiveContract.ExclusiveView) this.getView()).appendData(result, this.hasMorePages);
        }

    }

    // Keeps only items whose id has not been seen yet and remembers every id
    private List<NewsDetail> filterNewItems(List<NewsDetail> list) {
        ArrayList<NewsDetail> result = new ArrayList<>();
        if (list != null) {
            Iterator<NewsDetail> items = list.iterator();

            while (items.hasNext()) {
                NewsDetail item = items.next();
                // Each item is checked by scanning every seen id in turn with TextUtils.equals,
                // which also treats two null ids as equal.
                Iterator<String> ids = this.seenIds.iterator();

                boolean seen;
                // The loop ends with seen set to true on the first matching id, or false once the
                // ids run out.
                while (true) {
                    if (ids.hasNext()) {
                        String id = ids.next();
                        if (!TextUtils.equals(item.getId(), id)) {
                            continue;
                        }

                        seen = true;
                        break;
                    }

                    seen = false;
                    break;
                }

                if (!seen) {
                    result.add(item);
                }

                // The id is recorded even for skipped items, so duplicates within one list are
                // dropped too: in [a, b, a], the second a is filtered out.
                this.seenIds.add(item.getId());
            }
        }

        return result;
    }

    /**
     * Reports the flag last set by a first-page or next-page result.
     */
    public final boolean hasMore() {
        return this.hasMorePages;
    }


    private void handleCachedResult(List<NewsDetail> list) {
        if (ExclusivePresenterImpl.this.isViewAttached()) {
            // An empty or null cache leaves refreshing false, so a later offline failure shows the
            // network error view rather than an error string.
            ExclusivePresenterImpl.this.refreshing = !CollectionUtils.isNullOrEmpty(list);
            // Filtering also removes duplicate ids within the cached list itself before it is
            // shown with hasMore set to false.
            List<NewsDetail> items = ExclusivePresenterImpl.this.filterNewItems(list);
            ((ExclusiveContract.ExclusiveView) ExclusivePresenterImpl.this.getView()).showData(items, false);
            // Cached ids must not filter out the items loaded from the server
            ExclusivePresenterImpl.this.seenIds.clear();
        }
    }

}
