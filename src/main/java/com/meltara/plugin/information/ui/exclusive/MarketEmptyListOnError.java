/*
 * Replaces any error in the cached-market stream with an empty list, so subscribers to
 * loadCachedMarket see no items rather than a failure.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.model.ArticleSummary;
import com.meldenix.gold.common.util.ExceptionUtil;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

final class MarketEmptyListOnError<T, R> implements Function<Throwable, List<? extends ArticleSummary>> {
    public static final MarketEmptyListOnError INSTANCE = new MarketEmptyListOnError();

    @Override
    public final ArrayList<ArticleSummary> apply(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // The error goes to ExceptionUtil first, and then the stream emits the empty list and
        // completes instead of failing.
        ExceptionUtil.handleException(e);
        return new ArrayList();
    }

    MarketEmptyListOnError() {
    }
}
