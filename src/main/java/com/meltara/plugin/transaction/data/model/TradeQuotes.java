package com.meltara.plugin.transaction.data.model;

import b.f.b.g_2;
import b.f.b.j;

import com.a.c.a.c_2;

/**
 * Fields have getters only, so this class never reassigns a quote after construction.
 */
public final class TradeQuotes {
    @c_2(a = "paperGold")
    private TradeQuote paperGold;
    @c_2(a = "paperSilver")
    private TradeQuote paperSilver;
    @c_2(a = "USDPaperGold")
    private TradeQuote usdPaperGold;
    @c_2(a = "USDPaperSilver")
    private TradeQuote usdPaperSilver;

    public TradeQuotes(TradeQuote tradeQuote, TradeQuote tradeQuote2, TradeQuote tradeQuote3, TradeQuote tradeQuote4) {
        this.paperGold = tradeQuote;
        this.paperSilver = tradeQuote2;
        this.usdPaperGold = tradeQuote3;
        this.usdPaperSilver = tradeQuote4;
    }


    /**
     * Mask bits 1, 2, 4 and 8 map to paperGold, paperSilver, usdPaperGold and usdPaperSilver. A
     * set bit replaces that argument with null, and the last argument is ignored.
     */
    public TradeQuotes(TradeQuote tradeQuote, TradeQuote tradeQuote2, TradeQuote tradeQuote3, TradeQuote tradeQuote4, int i, g_2 defaultConstructorMarker) {
        this((i & 1) != 0 ? (TradeQuote) null : tradeQuote, (i & 2) != 0 ? (TradeQuote) null : tradeQuote2, (i & 4) != 0 ? (TradeQuote) null : tradeQuote3, (i & 8) != 0 ? (TradeQuote) null : tradeQuote4);
    }

    public final TradeQuote getPaperGold() {
        return this.paperGold;
    }

    public final TradeQuote getPaperSilver() {
        return this.paperSilver;
    }

    public final TradeQuote getUsdPaperGold() {
        return this.usdPaperGold;
    }

    public final TradeQuote getUsdPaperSilver() {
        return this.usdPaperSilver;
    }

    public TradeQuotes() {
        // 15 is 1+2+4+8, so all four quotes start null.
        this((TradeQuote) null, (TradeQuote) null, (TradeQuote) null, (TradeQuote) null, 15, (g_2) null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TradeQuotes) {
                TradeQuotes tradeQuotes = (TradeQuotes) obj;
                if (j.a(this.paperGold, tradeQuotes.paperGold) && j.a(this.paperSilver, tradeQuotes.paperSilver) && j.a(this.usdPaperGold, tradeQuotes.usdPaperGold) && j.a(this.usdPaperSilver, tradeQuotes.usdPaperSilver)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order, with null counting as 0. Hashes 1, 2, 3 and 4
        // give ((1*31+2)*31+3)*31+4 = 31810.
        TradeQuote tradeQuote = this.paperGold;
        int i2 = 0;
        int hashCode = (tradeQuote != null ? tradeQuote.hashCode() : 0) * 31;
        tradeQuote = this.paperSilver;
        hashCode = (hashCode + (tradeQuote != null ? tradeQuote.hashCode() : 0)) * 31;
        tradeQuote = this.usdPaperGold;
        hashCode = (hashCode + (tradeQuote != null ? tradeQuote.hashCode() : 0)) * 31;
        tradeQuote = this.usdPaperSilver;
        if (tradeQuote != null) {
            i2 = tradeQuote.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return "TradeQuotes(paperGold=" + this.paperGold + ", paperSilver=" + this.paperSilver + ", usdPaperGold=" + this.usdPaperGold + ", usdPaperSilver=" + this.usdPaperSilver + ")";
    }
}
