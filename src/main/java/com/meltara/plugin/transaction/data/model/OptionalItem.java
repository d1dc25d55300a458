/*
 * Gson model for one selectable product entry: Chinese and English names, product and instrument
 * ids, an attached TradeQuote and a nullable choice flag. equals and hashCode use all six fields
 * in declaration order, so calling a setter changes the hash; an item should not be mutated while
 * it sits in a hash-based collection. englishName and isChoose have no accessors and are set only
 * through a constructor or by Gson.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OptionalItem {
    @SerializedName(value = "chineseName")
    private String chineseName;
    @SerializedName(value = "productId")
    private String productId;
    @SerializedName(value = "englishName")
    private String englishName;
    @SerializedName(value = "instrumentId")
    private String instrumentId;
    @SerializedName(value = "tradeQuote")
    private TradeQuote tradeQuote;
    /**
     * Boxed Boolean, so a missing key leaves null, which is distinct from an explicit false.
     */
    @SerializedName(value = "isChoose")
    private Boolean isChoose;

    public final String getChineseName() {
        return chineseName;
    }

    public final void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public final void setTradeQuote(TradeQuote tradeQuote) {
        this.tradeQuote = tradeQuote;
    }

    public final String getProductId() {
        return productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final String getInstrumentId() {
        return instrumentId;
    }

    public final void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public final TradeQuote getTradeQuote() {
        return tradeQuote;
    }

    /**
     * Identity returns true; otherwise the other object must be an OptionalItem and all six fields
     * must be pairwise null-safe equal, including the nested TradeQuote.
     */
    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof OptionalItem && Intrinsics.areEqual(chineseName, ((OptionalItem) other).chineseName) && Intrinsics.areEqual(productId, ((OptionalItem) other).productId) && Intrinsics.areEqual(englishName, ((OptionalItem) other).englishName) && Intrinsics.areEqual(instrumentId, ((OptionalItem) other).instrumentId) && Intrinsics.areEqual(tradeQuote, ((OptionalItem) other).tradeQuote) && Intrinsics.areEqual(isChoose, ((OptionalItem) other).isChoose);
        }
        return true;
    }

    /**
     * 31-multiplier fold over the six fields in order, where a null field adds 0; for example, an
     * item with only isChoose set to true hashes to Boolean.TRUE.hashCode().
     */
    public int hashCode() {
        int result = (chineseName != null ? chineseName.hashCode() : 0) * 31;
        result = (result + (productId != null ? productId.hashCode() : 0)) * 31;
        result = (result + (englishName != null ? englishName.hashCode() : 0)) * 31;
        result = (result + (instrumentId != null ? instrumentId.hashCode() : 0)) * 31;
        result = (result + (tradeQuote != null ? tradeQuote.hashCode() : 0)) * 31;
        return result + (isChoose != null ? isChoose.hashCode() : 0);
    }


    public String toString() {
        return "Optional(chineseName=" + chineseName + ", productId=" + productId + ", englishName=" + englishName + ", instrumentId=" + instrumentId + ", tradeQuote=" + tradeQuote + ", isChoose=" + isChoose + ")";
    }

    /**
     * Stores every argument as given with no null checks, so any field may be null.
     */
    public OptionalItem(String chineseName, String productId, String englishName, String instrumentId, TradeQuote tradeQuote, Boolean isChoose) {
        this.chineseName = chineseName;
        this.productId = productId;
        this.englishName = englishName;
        this.instrumentId = instrumentId;
        this.tradeQuote = tradeQuote;
        this.isChoose = isChoose;
    }

    public OptionalItem() {
        // Mask 63 is binary 111111, which sets all six bits, so every field defaults to null.
        this(null, null, null, null, null, null, 63, null);
    }

    // Default-argument constructor: a set bit in mask selects the default value
    public OptionalItem(String chineseName, String productId, String englishName, String instrumentId, TradeQuote tradeQuote, Boolean isChoose, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8, 16 and 32 each replace the matching argument, in order, with null; for
        // example, mask 5 (1|4) nulls chineseName and englishName and keeps the other four.
        this((1 & mask) != 0 ? (String) null : chineseName, (2 & mask) != 0 ? (String) null : productId, (4 & mask) != 0 ? (String) null : englishName, (8 & mask) != 0 ? (String) null : instrumentId, (16 & mask) != 0 ? (TradeQuote) null : tradeQuote, (32 & mask) != 0 ? (Boolean) null : isChoose);
    }
}
