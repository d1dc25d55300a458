/*
 * Turns the four metal quotes of a TradeQuotes container into a list. Each present quote's product
 * id is rewritten to one of the four codes that GoldTopicMapper looks up.
 */
package com.meltara.plugin.transaction.ui.trade;

import kotlin.collections.CollectionsKt;

import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.data.model.TradeQuotes;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

final class GoldInfoMapper implements Function<TradeQuotes, List<TradeQuote>> {

    @NotNull
    @Override
    public final List<TradeQuote> apply(@NotNull TradeQuotes it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        TradeQuote[] quotes = new TradeQuote[]{
                it.getPaperGold(), it.getUsdPaperGold(), it.getPaperSilver(), it.getUsdPaperSilver()};

        // Each array index is paired with the id set just below it. Reordering the array above
        // without also changing these lines would mislabel the quotes.
        TradeQuote quote = quotes[0];
        if (quote != null)
            quote.setProductId("XAU/CNY");
        quote = quotes[1];
        if (quote != null)
            quote.setProductId("XAU/USD");
        quote = quotes[2];
        if (quote != null)
            quote.setProductId("XAG/CNY");
        quote = quotes[3];
        if (quote != null)
            quote.setProductId("XAG/USD");
        // Null quotes are dropped, so the result holds zero to four entries. Example: with only
        // the two silver quotes present, the result is the XAG/CNY quote followed by the XAG/USD
        // quote.
        return CollectionsKt.toList((Iterable) CollectionsKt.listOfNotNull(quotes));
    }

    public static final GoldInfoMapper INSTANCE = new GoldInfoMapper();
}
