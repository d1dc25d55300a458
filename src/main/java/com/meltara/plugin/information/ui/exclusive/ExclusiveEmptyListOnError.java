/*
 * Turns any error in the cached-exclusives stream into an empty list, so a failed cache read or
 * parse gives subscribers no items instead of an error.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.model.NewsDetail;
import com.meldenix.gold.common.util.ExceptionUtil;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

final class ExclusiveEmptyListOnError<T, R> implements Function<Throwable, List<? extends NewsDetail>> {
    public static final ExclusiveEmptyListOnError INSTANCE = new ExclusiveEmptyListOnError();

    @Override
    public final ArrayList<NewsDetail> apply(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // The error goes to ExceptionUtil first, and then onErrorReturn emits the empty list and
        // completes, so the subscriber never sees the failure.
        ExceptionUtil.handleException(e);
        return new ArrayList();
    }

    ExclusiveEmptyListOnError() {
    }
}
