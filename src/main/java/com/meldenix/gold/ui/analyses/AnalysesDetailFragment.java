/*
 * Fragment view for the presenter's analyses: it loads once when it is first both resumed and
 * visible to the user, and again on each pull-to-refresh. Results arrive through showAnalyses,
 * which fills the chart and numbered description rows or shows an empty layout, while loading and
 * error states go to an ErrorContainerLayout wrapping the inflated content. Views are found
 * through a per-fragment id cache that onDestroyView clears.
 */
package com.meldenix.gold.ui.analyses;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.EventItem;
import com.meltara.plugin.information.ui.home.DescriptionViewHolder;
import com.meltara.plugin.information.ui.information.detail.DetailComponent;
import com.meldenix.gold.view.DescriptionLineChart;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public final class AnalysesDetailFragment extends Fragment implements AnalysesView {

    /**
     * Set by whichever of setUserVisibleHint or onResume first sees the fragment both visible and
     * resumed, so the automatic load happens once per fragment instance.
     */
    private boolean loaded;

    @Inject
    public AnalysesPresenter presenter;

    public final AnalysesPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DetailComponent.Builder componentBuilder = DetailComponent.builder();
        Context context = this.getContext();

        // A detached fragment has no context, so null is passed to InformationApplication.from.
        InformationApplication application = InformationApplication.from(context != null ? context.getApplicationContext() : null);
        componentBuilder.appComponent(application.getAppComponent()).build().inject(this);

        // The presenter is attached here after injection and detached in onDestroy.
        this.presenter.attachView((BaseView) this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The error container becomes the fragment's root view, so getView and findCachedView
        // search inside it.
        this.errorContainer = new ErrorContainerLayout(this.getContext());
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.fragment_analyses_detail, container, false);
        this.errorContainer.setContentView(view);
        return this.errorContainer;
    }

    private ErrorContainerLayout errorContainer;

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        // After super, pull-to-refresh is wired to reload through the presenter directly,
        // regardless of loaded.
        super.onViewCreated(view, savedInstanceState);
        ((SwipeRefreshLayout) this.findCachedView(R.id.swipe_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                AnalysesDetailFragment.this.getPresenter().loadAnalyses();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so views of the destroyed hierarchy are not returned once onCreateView builds a
        // new one.
        this.clearViewCache();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Load once, the first time the fragment becomes visible after resuming.
        if (isVisibleToUser && this.isResumed() && !this.loaded) {
            this.loaded = true;
            this.presenter.loadAnalyses();
        }

    }

    @Override
    public void showAnalyses(List<? extends EventItem> analyses) {
        // errorContainer is null until onCreateView runs, so state calls before that leave it
        // untouched.
        if (this.errorContainer != null) {
            this.errorContainer.showContent();
        }
        // A non-empty list is drawn on the chart (through a raw List cast to fit setData) and
        // shows the detail layout while hiding the empty one; an empty list does the reverse.
        if (!analyses.isEmpty()) {
            ((DescriptionLineChart) this.findCachedView(R.id.cmb_line_chart)).setData((List) analyses);
            this.addDescriptionViews(analyses);
            LinearLayout detailLayout = (LinearLayout) this.findCachedView(R.id.information_detail);
            detailLayout.setVisibility(View.VISIBLE);
            LinearLayout emptyLayout = (LinearLayout) this.findCachedView(R.id.empty_layout);
            emptyLayout.setVisibility(View.GONE);
        } else {
            LinearLayout detailLayout = (LinearLayout) this.findCachedView(R.id.information_detail);
            detailLayout.setVisibility(View.GONE);
            LinearLayout emptyLayout = (LinearLayout) this.findCachedView(R.id.empty_layout);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        this.presenter.detachView();
    }

    @Override
    public void showContent() {
        if (this.errorContainer != null) {
            this.errorContainer.showContent();
        }
    }

    @Override
    public void showLoadingState() {
        if (this.errorContainer != null) {
            this.errorContainer.showLoading();
        }
    }

    @Override
    public void showNetworkError() {
        if (this.errorContainer != null) {
            this.errorContainer.showNetworkError();
        }
    }

    @Override
    public void showErrorCode(int code) {
        if (this.errorContainer != null) {
            this.errorContainer.showError(code);
        }
    }

    @Override
    public void showLoading() {
        // Uses the pull-to-refresh spinner. showLoadingState uses the full-page error container
        // instead.
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) this.findCachedView(R.id.swipe_layout);
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) this.findCachedView(R.id.swipe_layout);
        swipeLayout.setRefreshing(false);
    }

    /**
     * Clears the container first so a refresh replaces the rows instead of appending to them.
     */
    private final void addDescriptionViews(List<? extends EventItem> analyses) {
        ((LinearLayout) this.findCachedView(R.id.descriptions_container)).removeAllViews();
        // Numbers only items with a description, e.g. three items where the first has none give
        // rows 1 and 2.
        int index = 1;
        Iterator descriptions = analyses.iterator();

        while (descriptions.hasNext()) {
            EventItem analysis = (EventItem) descriptions.next();
            if (analysis.getDescription() != null) {
                View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.detail_analyses_description, (LinearLayout) this.findCachedView(R.id.descriptions_container), false);
                (new DescriptionViewHolder(itemView)).bind(analysis, index);
                ((LinearLayout) this.findCachedView(R.id.descriptions_container)).addView(itemView);
                ++index;
            }
        }

    }

    private HashMap viewCache;

    /**
     * Returns the view with this id under the root view, caching each lookup in viewCache. Before
     * onCreateView or after the view is gone, getView is null and null is returned without
     * caching. A null findViewById result is cached but reads back as a miss, so that id is
     * searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // int ids are boxed to Integer keys for the raw HashMap.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
            }
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        // Covers the case where the hint was already true before resuming, when
        // setUserVisibleHint's isResumed check failed.
        if (this.getUserVisibleHint() && !this.loaded) {
            this.loaded = true;
            this.presenter.loadAnalyses();
        }
    }
}
