/*
 * Gson-mapped set of four trade quotes, paper gold and paper silver plus their USD counterparts,
 * keyed by the JSON names on the fields. Any quote missing from the JSON stays null; the class
 * offers getters only, with null-safe equality, hashing and a string form listing all four.
 */
package com.meltara.plugin.transaction.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class TradeQuotes {
    @SerializedName(value = "paperGold")
    private TradeQuote paperGold;
    @SerializedName(value = "paperSilver")
    private TradeQuote paperSilver;
    /**
     * The JSON key is capitalised USDPaperGold while the Java field is usdPaperGold, so the
     * annotation alone carries the mapping.
     */
    @SerializedName(value = "USDPaperGold")
    private TradeQuote usdPaperGold;
    @SerializedName(value = "USDPaperSilver")
    private TradeQuote usdPaperSilver;

    public TradeQuotes(TradeQuote paperGold, TradeQuote paperSilver, TradeQuote usdPaperGold, TradeQuote usdPaperSilver) {
        this.paperGold = paperGold;
        this.paperSilver = paperSilver;
        this.usdPaperGold = usdPaperGold;
        this.usdPaperSilver = usdPaperSilver;
    }


    public TradeQuotes(TradeQuote tradeQuote, TradeQuote tradeQuote2, TradeQuote tradeQuote3, TradeQuote tradeQuote4, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2, 4 and 8 of i null out the four arguments in order; i = 6 keeps only the first
        // and last quotes.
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
        // Mask 15 sets all four bits, so every quote starts null.
        this((TradeQuote) null, (TradeQuote) null, (TradeQuote) null, (TradeQuote) null, 15, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TradeQuotes) {
                TradeQuotes tradeQuotes = (TradeQuotes) obj;
                // All four fields must match; nulls match each other through Intrinsics.areEqual.
                if (Intrinsics.areEqual(this.paperGold, tradeQuotes.paperGold) && Intrinsics.areEqual(this.paperSilver, tradeQuotes.paperSilver) && Intrinsics.areEqual(this.usdPaperGold, tradeQuotes.usdPaperGold) && Intrinsics.areEqual(this.usdPaperSilver, tradeQuotes.usdPaperSilver)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        TradeQuote tradeQuote = this.paperGold;
        int i2 = 0;
        // Folds the four hashes as ((a * 31 + b) * 31 + c) * 31 + d, with null as 0; if only
        // paperGold is set and hashes to 1, the result is 29791. Large values wrap around in int
        // arithmetic.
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
