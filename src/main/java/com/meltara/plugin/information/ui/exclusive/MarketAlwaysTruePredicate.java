/*
 * Accepts every cached Market record and serves as the filter step in
 * MarketRepository.loadCachedMarket, where all callers share the single INSTANCE.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.ui.market.dao.Market;
import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

final class MarketAlwaysTruePredicate<T> implements Predicate<Market> {
    public static final MarketAlwaysTruePredicate INSTANCE = new MarketAlwaysTruePredicate();

    @Override
    public final boolean test(Market entity) {
        // Kotlin's check throws on a null record before the predicate can answer true.
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        return true;
    }

    MarketAlwaysTruePredicate() {
    }
}
