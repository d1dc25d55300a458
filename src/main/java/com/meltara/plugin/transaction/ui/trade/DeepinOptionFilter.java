/*
 * Aligns a list of incoming quotes to a fixed set of eight codes and returns them in the order
 * written in apply, so the result always has eight entries. The input is first indexed by product
 * id. Each code then needs only one map lookup. Input quotes whose id is not among the eight are
 * dropped. A code with no quote gets a placeholder built from the code and the literal
 * "DEEPIN_OPT", with every other value null, false, empty or zero.
 */
package com.meltara.plugin.transaction.ui.trade;

import kotlin.collections.CollectionsKt;

import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meldenix.gold.common.util.LogUtil;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeepinOptionFilter implements Function<List<TradeQuote>, List<TradeQuote>> {

    @NotNull
    @Override
    public final List<TradeQuote> apply(@NotNull List<TradeQuote> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Insertion-ordered map keyed by product id. When two input quotes share an id, the later
        // one replaces the earlier. Ids are not null-checked here, so a quote without an id is
        // stored under a null key.
        Map<String, TradeQuote> quoteMap = new LinkedHashMap<>();
        Iterator<TradeQuote> quoteIterator = it.iterator();

        while (quoteIterator.hasNext()) {
            TradeQuote quote = quoteIterator.next();
            String productId = quote.getProductId();
            quoteMap.put(productId, quote);
        }

        List<TradeQuote> trades = new ArrayList<>();
        Iterable<String> codes = CollectionsKt.listOf(new String[]{"EURUSD_C_1M_DIMO", "EURUSD_P_1M_DIMO", "USDJPY_C_1M_DIMO", "USDJPY_P_1M_DIMO", "GBPUSD_C_1M_DIMO", "GBPUSD_P_1M_DIMO", "AUDUSD_C_1M_DIMO", "AUDUSD_P_1M_DIMO"});
        Iterator<String> codeIterator = codes.iterator();

        while (codeIterator.hasNext()) {
            String code = codeIterator.next();
            TradeQuote quote = 
                    quoteMap.get(code);
            // Example: if the input holds only an AUDUSD_P_1M_DIMO quote, the result has seven
            // placeholders and that real quote at index 7. An empty input gives eight
            // placeholders.
            if (quote == null) {
                quote = new TradeQuote(code, "DEEPIN_OPT",
                        null, null, null, null,
                        null, null, null,
                        null, null, null, null,
                        false, "", "",
                        0, 0.0);
            }

            trades.add(quote);
        }

        // Logs the raw input list, not the aligned result.
        LogUtil.debug("subscribeForexTopic :" + it.toString());
        return trades;
    }

    public static final DeepinOptionFilter INSTANCE = new DeepinOptionFilter();
}
