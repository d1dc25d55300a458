/*
 * Flattens the forex quotes container into a list of its eight call and put quotes, in the order
 * of the getters below.
 */
package com.meltara.plugin.transaction.ui.trade;

import kotlin.collections.CollectionsKt;

import com.meltara.plugin.transaction.data.model.ForexQuotes;
import com.meltara.plugin.transaction.data.model.TradeQuote;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 映射外汇信息列表.<br>
 */
final class ForexListMapper implements Function<ForexQuotes, List<TradeQuote>> {

    @Override
    public final List<TradeQuote> apply(@NotNull ForexQuotes it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Kotlin listOf over an array gives a fixed-size view with eight slots. A getter that
        // returns null leaves a null entry in place instead of shortening the list.
        return CollectionsKt.listOf(new TradeQuote[]{it.getEurUsdCall(), it.getEurUsdPut(), it.getUsdJpyCall(), it.getUsdJpyPut(), it.getGbpUsdCall(), it.getGbpUsdPut(), it.getAudUsdCall(), it.getAudUsdPut()
        });
    }

    public static final ForexListMapper INSTANCE = new ForexListMapper();
}
