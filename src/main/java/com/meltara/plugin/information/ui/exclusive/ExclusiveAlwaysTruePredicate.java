/*
 * Accepts every cached exclusive record and serves as the filter step in
 * ExclusiveRepository.loadCachedExclusives, where all callers share the single INSTANCE.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.ui.exclusive.dao.ExclusiveRecord;
import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

final class ExclusiveAlwaysTruePredicate<T> implements Predicate<ExclusiveRecord> {
    public static final ExclusiveAlwaysTruePredicate INSTANCE = new ExclusiveAlwaysTruePredicate();

    @Override
    public final boolean test(ExclusiveRecord entity) {
        // Kotlin's check throws on a null record before the predicate can answer true.
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        return true;
    }

    ExclusiveAlwaysTruePredicate() {
    }
}
