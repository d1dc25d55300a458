/*
 * Wraps one trade quote and turns its raw numbers into display strings for a list row. Each price
 * getter formats one quote field through PriceFormatter. When the formatter yields null, it falls
 * back to a shared placeholder string, so callers never receive null text. The context is kept
 * only to resolve that placeholder.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.util.PriceFormatter;

public final class TradeQuoteItem {

    private final Context context;
    private final TradeQuote tradeQuote;

    public TradeQuoteItem(Context context, TradeQuote tradeQuote) {
        this.context = context;
        this.tradeQuote = tradeQuote;
    }

    public String getProductId() {
        return tradeQuote.getProductId();
    }

    /**
     * Returns the quote's market-closed flag unchanged; the view holder reads true as a neutral,
     * grey row with no arrow.
     */
    public boolean isRising() {
        return tradeQuote.isMarketClosed();
    }

    /**
     * A null status becomes an empty string, so callers can switch on it without a null check.
     */
    public String getChangeState() {
        return tradeQuote.getStatus() == null ? "" : tradeQuote.getStatus();
    }

    @NonNull
    public String getPriceText() {
        @Nullable final String price = PriceFormatter.formatPrice2(tradeQuote.getMid());
        return price == null ? emptyText() : price;
    }

    @NonNull
    public String getSellPriceText() {
        @Nullable final String price = PriceFormatter.formatPrice2(tradeQuote.getSell());
        return price == null ? emptyText() : price;
    }

    /**
     * Shows buy minus sell: for buy 280.50 and sell 279.90 the formatter receives about 0.60, and
     * a missing side gives the placeholder.
     */
    @NonNull
    public String getDifferPriceText() {
        @Nullable final String price = PriceFormatter.formatPrice2(subtract(tradeQuote.getBuy(), tradeQuote.getSell()));
        return price == null ? emptyText() : price;
    }

    @NonNull
    public String getBuyPriceText() {
        @Nullable final String price = PriceFormatter.formatPrice2(tradeQuote.getBuy());
        return price == null ? emptyText() : price;
    }

    @NonNull
    public String getHighPriceText() {
        @Nullable final String price = PriceFormatter.formatPrice2(tradeQuote.getHigh());
        return price == null ? emptyText() : price;
    }

    @NonNull
    public String getLowPriceText() {
        @Nullable final String price = PriceFormatter.formatPrice2(tradeQuote.getLow());
        return price == null ? emptyText() : price;
    }

    @NonNull
    public String getIncreaseRangeText() {
        @Nullable final String price = PriceFormatter.formatSignedPrice2(tradeQuote.getRange());
        return price == null ? emptyText() : price;
    }

    @NonNull
    public String getIncreaseRateText() {
        @Nullable final String price = PriceFormatter.formatPercent(tradeQuote.getRate());
        return price == null ? emptyText() : price;
    }

    /**
     * Placeholder text loaded from resources on each call.
     */
    private String emptyText() {
        return context.getString(R.string.empty_text);
    }

    /**
     * Returns null when either operand is missing, which avoids unboxing a null Double.
     */
    @Nullable
    private Double subtract(@Nullable Double left, @Nullable Double right) {
        if (left != null && right != null) {
            return left - right;
        } else {
            return null;
        }
    }
}
