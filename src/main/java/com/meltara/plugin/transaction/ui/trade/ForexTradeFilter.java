/*
 * Aligns incoming quotes to a fixed list of 35 currency pairs and returns them in the order
 * written in apply, so the result always has 35 entries. The input is first indexed by product id.
 * Quotes for pairs outside the list are dropped. A pair with no quote gets a placeholder carrying
 * the pair code and "MARGIN_FEX", with market status "C".
 */
package com.meltara.plugin.transaction.ui.trade;

import kotlin.collections.CollectionsKt;

import com.meltara.plugin.transaction.data.model.TradeQuote;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ForexTradeFilter implements Function<List<TradeQuote>, List<TradeQuote>> {

    @NotNull
    @Override
    public final List<TradeQuote> apply(@NotNull List<TradeQuote> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Map<String, TradeQuote> quoteMap = new LinkedHashMap<>();
        Iterator<TradeQuote> quoteIterator = it.iterator();

        while (quoteIterator.hasNext()) {
            TradeQuote quote = quoteIterator.next();
            String productId = quote.getProductId();
            // A quote without a product id aborts the whole mapping with a NullPointerException;
            // it is not skipped.
            if (productId == null) {
                Intrinsics.throwNpe();
            }

            // Duplicate ids: the later quote replaces the earlier one.
            quoteMap.put(productId, quote);
        }

        List<TradeQuote> trades = new ArrayList<>();
        Iterable<String> codes = CollectionsKt.listOf(new String[]{"AUD/USD", "EUR/USD", "GBP/USD", "USD/CAD", "NZD/USD", "USD/CHF", "USD/SGD", "USD/JPY", "USD/HKD", "EUR/AUD", "EUR/SGD", "EUR/JPY", "EUR/HKD", "EUR/CAD", "EUR/CHF", "GBP/AUD", "GBP/SGD", "GBP/JPY", "GBP/HKD", "GBP/CAD", "GBP/CHF", "AUD/JPY", "AUD/SGD", "AUD/HKD", "AUD/CAD", "AUD/CHF", "CHF/JPY", "CHF/SGD", "CHF/HKD", "CHF/CAD", "CAD/JPY", "CAD/SGD", "CAD/HKD", "SGD/JPY", "SGD/HKD"});
        Iterator<String> codeIterator = codes.iterator();

        while (codeIterator.hasNext()) {
            String code = codeIterator.next();
            TradeQuote quote = quoteMap.
                    get(code);
            if (quote == null) {
                TradeQuote trade = new TradeQuote(code, "MARGIN_FEX",
                        null, null, null, null,
                        null, null, null,
                        null, null, null, null,
                        false, "", "",
                        0, 0.0);

                // Only placeholders get this status. Real quotes keep the status they arrived
                // with.
                trade.setMarketStatus("C");
                quote = trade;
            }

            trades.add(quote);
        }

        return trades;
    }

    public static final ForexTradeFilter INSTANCE = new ForexTradeFilter();
}
