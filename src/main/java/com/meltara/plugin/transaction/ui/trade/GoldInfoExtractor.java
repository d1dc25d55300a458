/*
 * Unwraps the precious-metal quotes payload from a response envelope. A null payload ends the
 * stream with an error, because RxJava 2 map rejects null results.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.TradeQuotes;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class GoldInfoExtractor implements Function<BaseModel<TradeQuotes>, TradeQuotes> {

    @Override
    public final TradeQuotes apply(@NotNull BaseModel<TradeQuotes> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getData();
    }

    public static final GoldInfoExtractor INSTANCE = new GoldInfoExtractor();
}
