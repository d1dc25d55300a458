/*
 * Aligns incoming metal quotes to the codes XAU/CNY, XAU/USD, XAG/CNY and XAG/USD and always
 * returns four entries in that order. The input is first indexed by product id. Quotes with other
 * ids are dropped. A code with no quote gets a placeholder carrying the code and "MARGIN_GOL",
 * with market status "C".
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

final class GoldTopicMapper implements Function<List<TradeQuote>, List<TradeQuote>> {

    @NotNull
    @Override
    public final List<TradeQuote> apply(@NotNull List<TradeQuote> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Map<String, TradeQuote> quoteMap = new LinkedHashMap<>();
        Iterator<TradeQuote> quoteIterator = it.iterator();

        while (quoteIterator.hasNext()) {
            TradeQuote quote = quoteIterator.next();
            String productId = quote.getProductId();
            // A quote without a product id aborts the mapping with a NullPointerException.
            if (productId == null) {
                Intrinsics.throwNpe();
            }

            // When ids repeat, the last quote for an id wins.
            quoteMap.put(productId, quote);
        }

        List<TradeQuote> trades = new ArrayList<>();
        Iterable<String> codes = CollectionsKt.listOf(new String[]{"XAU/CNY", "XAU/USD", "XAG/CNY", "XAG/USD"});
        Iterator<String> codeIterator = codes.iterator();

        while (codeIterator.hasNext()) {
            String code = codeIterator.next();
            TradeQuote quote = quoteMap.
                    get(code);
            // Example: if the input holds only an XAU/USD quote, the result is a placeholder for
            // XAU/CNY, the real XAU/USD quote, then placeholders for XAG/CNY and XAG/USD.
            if (quote == null) {
                TradeQuote trade = new TradeQuote(code, "MARGIN_GOL",
                        null, null, null, null,
                        null, null, null,
                        null, null, null, null,
                        false, "", "",
                        0, 0.0);

                trade.setMarketStatus("C");
                quote = trade;
            }

            trades.add(quote);
        }

        return trades;
    }

    public static final GoldTopicMapper INSTANCE = new GoldTopicMapper();
}
