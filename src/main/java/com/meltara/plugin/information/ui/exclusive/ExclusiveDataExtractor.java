/*
 * Unwraps an ApiResponse into its list of news details, so the exclusive page request in
 * ExclusiveRepository emits plain lists to its cache step and to the subscriber.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.model.NewsDetail;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

final class ExclusiveDataExtractor<T, R> implements Function {
    public static final ExclusiveDataExtractor INSTANCE = new ExclusiveDataExtractor();

    @Override
    public Object apply(Object o) {
        // The raw Function signature takes Object, so the value is cast here, and anything other
        // than an ApiResponse throws ClassCastException.
        return extractData((ApiResponse) o);
    }

    public final List<NewsDetail> extractData(ApiResponse<List<NewsDetail>> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return (List) it.getData();
    }

    ExclusiveDataExtractor() {
    }
}
