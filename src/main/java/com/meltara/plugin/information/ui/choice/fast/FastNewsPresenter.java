/*
 * Drives the fast-news list. loadFirstPage shows the cached first page and then fetches the first
 * remote page. loadMore fetches later pages, using the time of the last loaded news as the cursor.
 * The loading flag keeps one request in flight at a time, while hasData and hasMore pick which
 * error, empty or end state the view gets. toItems turns news into rows and adds a date header the
 * first time each day appears, with loadedDates remembering which days already have one.
 */
package com.meltara.plugin.information.ui.choice.fast;

import android.support.annotation.NonNull;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.ShortNews;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.helper.ThreadPool;
import com.meltara.plugin.information.ui.choice.fast.date.DateChoiceItem;
import com.meltara.plugin.information.ui.choice.fast.date.FastNewsItem;
import com.meltara.plugin.information.ui.choice.fast.date.NewsItem;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FastNewsPresenter extends BasePresenter<FastNewsView> {
    private FastNewsRepository repository;
    private NetworkUtil networkState;

    /**
     * Time string of the last news in the latest non-empty page; null means start from the newest
     * page.
     */
    private String cursor = null;

    private boolean hasData = false;
    private boolean hasMore = false;

    private boolean loading = false;

    /**
     * Day labels that already have a header row; kept across loadMore pages so a day that runs
     * onto the next page gets no second header.
     */
    private Set<String> loadedDates = Collections.synchronizedSet(new HashSet<String>());

    FastNewsPresenter(FastNewsRepository repository, NetworkUtil networkState) {
        this.repository = repository;
        this.networkState = networkState;
    }

    void loadFirstPage() {
        // Ignores a new request while one is running; both subscribe callbacks reset loading.
        if (loading) return;

        getView().hideError();
        getView().showLoading();

        loading = true;
        // A null cursor also tells the repository to replace its cache with this page.
        cursor = null;

        // 清除缓存日期
        loadedDates.clear();

        repository.loadCachedNews()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> {
                    // Cached rows are shown with hasMore false; setting hasData here keeps
                    // handleError quiet if only the remote load fails while the device is online.
                    if (!isViewAttached()) return;
                    List<NewsItem> items = toItems(list);
                    hasData = !items.isEmpty();
                    if (hasData) {
                        getView().showNews(items, false);
                    }

                    // 清除缓存日期，用设置新闻时的逻辑重新生成标题
                    loadedDates.clear();
                }).observeOn(Schedulers.from(ThreadPool.Companion.getExecutor()))
                .flatMap(list -> repository.loadRemoteNews(null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    loading = false;
                    showFirstPage(list);
                }, e -> {
                    loading = false;
                    handleError();
                });
    }

    void loadMore() {
        // No paging after an error or an empty page, since both leave hasMore false.
        if (loading || !hasMore) return;
        loading = true;

        repository.loadRemoteNews(cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    loading = false;
                    appendPage(list);
                }, e -> {
                    loading = false;
                    handleError();
                });
    }

    private void handleError() {
        if (!isViewAttached()) {
            return;
        }

        hasMore = false;
        getView().hideLoading();
        getView().hideNetworkError();

        // Four cases: cached data and offline shows a toast, cached data and online stays silent,
        // no data and online shows the load error, no data and offline shows the network error
        // view.
        if (hasData) {
            // 有一份缓存，网络没有错误的时候不提示错误
            if (!networkState.isNetworkConnected()) {
                getView().showToast(R.string.error_network_string);
            }
        } else {
            if (networkState.isNetworkConnected()) {
                getView().showLoadError();
            } else {
                getView().showNetworkError();
            }
        }
    }

    private void showFirstPage(List<ShortNews> list) {
        if (!isViewAttached()) return;

        getView().hideLoading();

        List<NewsItem> items = toItems(list);
        // 如果第一次加载就没有数据，那说明没有更多数据了
        hasMore = !items.isEmpty();
        // hasData stays true if the cache had rows, so an empty remote page after a cached one
        // still takes the else branch, where hasMore false leads to showEmptyState.
        hasData = hasData || !items.isEmpty();
        if (!CollectionUtils.isNullOrEmpty(list)) {
            cursor = list.get(list.size() - 1).getTime();
        }
        if (items.isEmpty() && !hasData) {
            getView().showEndOfList();
        } else {
            getView().hideLoadingMore();
            getView().showNews(items, hasMore);

            if (!hasMore) {
                getView().showEmptyState();
            }
        }
    }

    private void appendPage(List<ShortNews> list) {
        if (!isViewAttached()) return;

        List<NewsItem> items = toItems(list);
        // 如果还有新数据，则持续加载
        hasMore = !items.isEmpty();
        if (!CollectionUtils.isNullOrEmpty(list)) {
            cursor = list.get(list.size() - 1).getTime();
        }
        getView().appendNews(items, hasMore);
        if (!hasMore) {
            getView().showEmptyState();
        }
    }

    boolean hasCursor() {
        return cursor != null;
    }

    @NonNull
    private List<NewsItem> toItems(List<ShortNews> list) {
        List<NewsItem> items = new ArrayList<>();
        if (list != null) {
            FastNewsItem prevItem = null;
            for (ShortNews news : list) {
                FastNewsItem item = new FastNewsItem(news);

                String date = DateUtil.formatDate(DateUtil.parseDate(news.getTime()), "MM月dd日");
                // Set.add returns true only for a day not seen yet, so for times on days A, A, B
                // the rows are header A, a1, a2, header B, b1, and a2 gets setRead(true); prevItem
                // starts at null on each call, so the last row of an earlier page is never marked.
                if (loadedDates.add(date)) {
                    // 上一个item已读
                    if (prevItem != null) {
                        prevItem.setRead(true);
                    }
                    // 添加date
                    items.add(buildDateHeader(date));
                }
                items.add(item);
                prevItem = item;
            }
        }
        return items;
    }

    /**
     * Starts as an OTHER header and becomes Today when the current month and day equal
     * getHeadNumber and getTailNumber, or YESTERDAY when the month matches and today's day is one
     * more; on day 15, a header whose tail number is 14 becomes YESTERDAY.
     */
    private DateChoiceItem buildDateHeader(String date) {
        DateChoiceItem dateChoiceItem = new DateChoiceItem(DateChoiceItem.DayType.OTHER, date);

        Date now = new Date(System.currentTimeMillis());
        int month = Integer.parseInt(DateUtil.formatDate(now, "MM"));
        int day = Integer.parseInt(DateUtil.formatDate(now, "dd"));
        if (month == dateChoiceItem.getHeadNumber() && day == dateChoiceItem.getTailNumber()) {
            dateChoiceItem = new DateChoiceItem(DateChoiceItem.DayType.Today, date);
        } else if (month == dateChoiceItem.getHeadNumber() && day == dateChoiceItem.getTailNumber() + 1) {
            dateChoiceItem = new DateChoiceItem(DateChoiceItem.DayType.YESTERDAY, date);
        }

        return dateChoiceItem;
    }
}
