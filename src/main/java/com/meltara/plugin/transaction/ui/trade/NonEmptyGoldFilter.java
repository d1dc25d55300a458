/*
 * Predicate that lets a quote list through only when it has at least one entry. Empty lists
 * therefore never reach the step that replaces subscribedTrades in TradeManager.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.model.TradeQuote;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

final class NonEmptyGoldFilter implements Predicate<List<TradeQuote>> {

    @Override
    public final boolean test(@NotNull List<TradeQuote> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return !it.isEmpty();
    }

    public static final NonEmptyGoldFilter INSTANCE = new NonEmptyGoldFilter();
}
