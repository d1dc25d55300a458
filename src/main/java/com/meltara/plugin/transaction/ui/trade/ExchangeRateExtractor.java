/*
 * Unwraps the payload of a forex response envelope so later map steps receive ForexQuotes
 * directly. A null payload fails the stream with a NullPointerException, because RxJava 2 map
 * rejects null results.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.model.BaseModel;
import com.meltara.plugin.transaction.data.model.ForexQuotes;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 提取外汇汇率信息.<br>
 */
final class ExchangeRateExtractor implements Function<BaseModel<ForexQuotes>, ForexQuotes> {

    @Override
    public final ForexQuotes apply(@NotNull BaseModel<ForexQuotes> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getData();
    }

    /**
     * The class is stateless, so this one shared instance serves every pipeline.
     */
    public static final ExchangeRateExtractor INSTANCE = new ExchangeRateExtractor();
}
