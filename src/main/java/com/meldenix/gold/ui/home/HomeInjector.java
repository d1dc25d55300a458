/*
 * Declares member-injection entry points for the home fragment, a news view holder, and the
 * analyses description holder and detail activity; each method fills one target's fields.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.ui.analyses.AnalysesDescriptionViewHolder;
import com.meldenix.gold.ui.analyses.AnalysesDetailActivity;
import com.meldenix.gold.ui.home.news.ItemNoImagesViewHolder;

public interface HomeInjector {
    void injectHomeFragment(HomeFragment fragment);

    void injectNoImagesHolder(ItemNoImagesViewHolder holder);

    void injectAnalysesDescriptionHolder(AnalysesDescriptionViewHolder holder);

    void injectAnalysesDetail(AnalysesDetailActivity activity);
}
