/*
 * Returns the data payload of a precious-metal response so the next map step works on TradeQuotes
 * directly. A null payload ends the stream with an error under RxJava 2's rule against null map
 * results.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.TradeQuotes;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 取出贵金属行情响应中的数据.<br>
 */
final class GoldTradeExtractor implements Function<BaseModel<TradeQuotes>, TradeQuotes> {

    @Override
    public final TradeQuotes apply(@NotNull BaseModel<TradeQuotes> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getData();
    }

    public static final GoldTradeExtractor INSTANCE = new GoldTradeExtractor();
}
