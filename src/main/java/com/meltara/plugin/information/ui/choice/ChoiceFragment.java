/*
 * Fragment for the recommended page that also implements ChoicePresenter.ChoiceRenderer. onCreate
 * injects context and dataLoader. onCreateView wraps the inflated layout in an
 * ErrorContainerLayout and wires swipe refresh and error retry to dataLoader.load. onViewCreated
 * starts the first load with the spinner showing. The renderer callbacks (clearContent, show and
 * hide for banners, groups, sections and products, hideLoading, showErrorState) update those
 * views, with group and product rows built as plain TextViews by createRow.
 */
package com.meltara.plugin.information.ui.choice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.BannerItem;
import com.meltara.plugin.information.data.model.ChoiceSection;
import com.meltara.plugin.information.data.model.NewsItem;
import com.meltara.plugin.information.data.model.ShortNews;
import com.meltara.plugin.information.ui.base.BaseFragment;
import com.meltara.plugin.information.ui.information.detail.InformationDetailActivity;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerLayout;

import java.util.List;

/**
 * The recommended page: banners, article sections, the latest fast news and the latest articles,
 * first from the cache and then from the network.
 */
public class ChoiceFragment extends BaseFragment implements ChoicePresenter.ChoiceRenderer {

    // Written by ChoiceFragmentInjector, so they must not be private.
    Context context;
    ChoiceDataLoader dataLoader;

    private ErrorContainerLayout errorContainer;
    private SwipeRefreshLayout refreshLayout;
    private ViewPager bannerPager;
    private View sectionContainer;
    private LinearLayout groupList;
    private LinearLayout productList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateView reads context and dataLoader. Both fields are
        // null until then.
        DaggerChoiceComponent.builder()
                .setInformationModule(InformationApplication.from(getContext()).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The error container, not the inflated layout, is returned as the fragment's root, so the
        // error and content pages can swap inside it.
        errorContainer = new ErrorContainerLayout(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_choice, container, false);
        errorContainer.setContentView(contentView);

        refreshLayout = contentView.findViewById(R.id.choice_swipe_refresh_layout);
        bannerPager = contentView.findViewById(R.id.choice_banner_pager);
        sectionContainer = contentView.findViewById(R.id.choice_section_container);
        groupList = contentView.findViewById(R.id.choice_group_list);
        productList = contentView.findViewById(R.id.choice_product_list);

        // Swipe refresh shows its own spinner, so this only starts the load.
        refreshLayout.setOnRefreshListener(() -> dataLoader.load(this));
        errorContainer.setRefreshOnClickListener(v -> {
            // Content is shown again before the spinner is turned on, because the spinner lives
            // inside the content view.
            errorContainer.showContent();
            refreshLayout.setRefreshing(true);
            dataLoader.load(this);
        });
        return errorContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setRefreshing(true);
        dataLoader.load(this);
    }

    @Override
    public void hideBanners() {
        bannerPager.setVisibility(View.GONE);
    }

    @Override
    public void showBanners(List<BannerItem> banners) {
        bannerPager.setVisibility(View.VISIBLE);
        // A new BannerAdapter replaces the old one on every call.
        bannerPager.setAdapter(new BannerAdapter(banners, context));
    }

    @Override
    public void showGroups(List<ShortNews> groups) {
        groupList.setVisibility(View.VISIBLE);
        // Rows are appended, not replaced; clearContent is what empties groupList between loads. A
        // news item with a null or empty title shows its content instead, and group rows get no
        // article id, so they are never clickable.
        for (ShortNews news : groups) {
            groupList.addView(createRow(news.getTitle() != null && !news.getTitle().isEmpty() ? news.getTitle() : news.getContent(), null));
        }
    }

    @Override
    public void hideSections() {
        sectionContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSections(List<ChoiceSection> sections) {
        sectionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProducts() {
        productList.setVisibility(View.GONE);
    }

    @Override
    public void showProducts(List<NewsItem> products) {
        productList.setVisibility(View.VISIBLE);
        for (NewsItem item : products) {
            // Product rows carry the article id, so each one opens InformationDetailActivity when
            // tapped.
            productList.addView(createRow(item.getTitle(), item.getId()));
        }
    }

    @Override
    public void clearContent() {
        // Resets the screen for fresh data: content page back, spinner off, group and product rows
        // removed. Banner and section visibility are left as they are.
        errorContainer.showContent();
        refreshLayout.setRefreshing(false);
        groupList.removeAllViews();
        productList.removeAllViews();
    }

    @Override
    public void showErrorState() {
        refreshLayout.setRefreshing(false);
        // The network state is read when the error arrives. Offline gives the network error page;
        // otherwise the generic one is shown.
        if (dataLoader.isNetworkConnected()) {
            errorContainer.showError();
        } else {
            errorContainer.showNetworkError();
        }
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideGroups() {
        groupList.setVisibility(View.GONE);
    }

    /**
     * A row with the given text; with an article id it opens that article.
     */
    private View createRow(String text, @Nullable String articleId) {
        TextView row = new TextView(context);
        int padding = DisplayUtil.dpToPx(12);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        // Without an id the row gets no listener and is not clickable.
        if (articleId != null) {
            row.setOnClickListener(v -> {
                Intent intent = new Intent(context, InformationDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the injected context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", articleId);
                context.startActivity(intent);
            });
        }
        return row;
    }
}
