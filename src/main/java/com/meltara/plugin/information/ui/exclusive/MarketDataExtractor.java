/*
 * Unwraps an ApiResponse into its list of article summaries, so MarketRepository.loadMarketPage
 * emits plain lists to its cache step and to the subscriber.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

final class MarketDataExtractor<T, R> implements Function {
    public static final MarketDataExtractor INSTANCE = new MarketDataExtractor();

    @Override
    public Object apply(Object o) {
        // The raw Function signature takes Object, so the cast here throws ClassCastException for
        // anything other than an ApiResponse.
        return extractData((ApiResponse) o);
    }

    public final List<ArticleSummary> extractData(ApiResponse<List<ArticleSummary>> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getData();
    }

    MarketDataExtractor() {
    }
}
