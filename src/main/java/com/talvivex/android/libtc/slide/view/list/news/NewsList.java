/*
 * A pull-to-refresh container that builds its own RecyclerView and NewsAdapter in code and routes
 * user actions to a single NewsActionListener. Pull-to-refresh gestures, item selections reported
 * by the adapter, and local broadcasts carrying an item or header index all reach that listener;
 * each is dropped while no listener is set. Data updates go through ThreadFunc.postToMainThread,
 * so callers can hand in results from background work. The broadcast receiver is registered in the
 * constructor and stays registered until unregisterActionReceiver is called.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ThreadFunc;

import java.util.List;

public class NewsList extends SwipeRefreshLayout implements NewsAdapter.ItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    private NewsAdapter adapter;

    private NewsActionListener loadListener;

    public NewsList(Context context) {
        this(context, null);
    }

    public NewsList(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupRecyclerView(context);

        setOnRefreshListener(this);
        setColorSchemeResources(new int[]{R.color.colorPrimary_, R.color.colorAccent_});

        IntentFilter filter = new IntentFilter();
        filter.addAction("NewsActionClickItem");
        filter.addAction("NewsActionClickHeader");
        // Registered on every construction. unregisterActionReceiver must be called, or the
        // LocalBroadcastManager keeps this view referenced and keeps delivering to it.
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, filter);
    }

    private void setupRecyclerView(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(params);

        RecyclerView.ItemDecoration itemDecoration = new NewsItemDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // On each scroll the first and last visible adapter positions go to the adapter.
        // LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when nothing is laid out, so
        // the adapter can receive -1.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                NewsList.this.adapter.setVisibleRange(start, end);
            }
        });

        addView(recyclerView);

        // The adapter gets this view as its ItemSelectedListener, so its selections come back
        // through onItemSelected.
        NewsAdapter adapter = new NewsAdapter(this);
        recyclerView.setAdapter(adapter);
        // The field is assigned only here, and setRefreshing and the scroll listener both
        // dereference it, so setupRecyclerView must run before either can be reached.
        this.adapter = adapter;
    }

    public NewsItem getItem(int index) {
        return adapter.getItem(index);
    }

    public void unregisterActionReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
    }

    @Override
    public void onItemSelected(NewsItem item) {
        if (loadListener != null) {
            loadListener.onItemSelected(item);
        }
    }

    /**
     * The list reference is read later, inside the posted runnable, so the caller should not
     * change it after this call. The first flag is true here, where refreshItems passes false.
     */
    public void addItems(final List<NewsItem> items) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItems(items, true, true);
            }
        });
    }

    /**
     * Headers, items and the end of the spinner happen in one runnable, so the spinner stops only
     * once the adapter holds the new data.
     */
    public void refreshItems(final List<NewsHeader> headers, final List<NewsItem> items) {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                adapter.setHeaders(headers, false);
                adapter.addItems(items, false, true);
                setRefreshing(false);
            }
        });
    }

    public NewsHeader getHeader(int index) {
        return adapter.getHeader(index);
    }

    public void showRefreshing() {
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    public NewsItem getDefaultItem() {
        return adapter.getDefaultItem();
    }

    @Override
    public void onRefresh() {
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    public void setLoadListener(NewsActionListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Overridden so the adapter always sees the same refreshing state as the spinner, including
     * calls from refreshItems and showRefreshing.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        adapter.setRefreshing(refreshing);
    }

    /**
     * Intents without an index are logged and ignored, so the 0 default in getIntExtra is never
     * used. Item clicks become onPageSelected(index) and header clicks become
     * onHeaderSelected(index). No other action gets through the filter.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (loadListener != null) {
                if (!intent.hasExtra("NewsActionParamIndex")) {
                    ErLog.e("news, action receiver, no index!");
                } else {
                    int index = intent.getIntExtra("NewsActionParamIndex", 0);
                    String action = intent.getAction();
                    if ("NewsActionClickItem".equals(action)) {
                        loadListener.onPageSelected(index);
                    } else if ("NewsActionClickHeader".equals(action)) {
                        loadListener.onHeaderSelected(index);
                    }
                }
            }
        }
    };
}
