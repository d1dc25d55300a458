/*
 * Declares the choice screen's display operations (loading indicator, banners, short-news groups,
 * section replacement, per-position product update and highlight, empty state) on top of the
 * error-container contract it extends.
 */
package com.meltara.plugin.information.ui.choice;

import com.meltara.plugin.information.data.model.BannerItem;
import com.meltara.plugin.information.data.model.ChoiceSection;
import com.meltara.plugin.information.data.model.NewsItem;
import com.meltara.plugin.information.data.model.ShortNews;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.List;

public interface ChoiceView extends ErrorContainerView {

    void showLoading();

    void hideLoading();

    void showBanners(List<BannerItem> items);

    void replaceSection(ChoiceSection originSection, ChoiceSection newSection);

    void showGroups(List<ShortNews> products);

    void updateProduct(NewsItem product, int position);

    void showEmpty();

    void highlightProduct(NewsItem item, int position);
}
