/*
 * Gson model for four currency pairs, each with a Call and a Put TradeQuote, so eight quote fields
 * in all. It has no setters and no declared constructor, so the fields are filled only by
 * deserialization through the implicit default constructor. equals, hashCode and toString each
 * cover all eight fields in the same declaration order, so a field added to one of them must be
 * added to the other two.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>外汇行情</p>
 */
public final class ForexQuotes {
    /**
     * The annotation value, not the field name, decides which JSON key is read; here the key's
     * casing "eurUSDCall" differs from the field eurUsdCall, so renaming the field is harmless but
     * editing the annotation changes what is parsed.
     */
    @SerializedName(value = "eurUSDCall")
    private TradeQuote eurUsdCall;
    @SerializedName(value = "eurUSDPut")
    private TradeQuote eurUsdPut;
    @SerializedName(value = "usdJPYCall")
    private TradeQuote usdJpyCall;
    @SerializedName(value = "usdJPYPut")
    private TradeQuote usdJpyPut;
    @SerializedName(value = "gbpUSDCall")
    private TradeQuote gbpUsdCall;
    @SerializedName(value = "gbpUSDPut")
    private TradeQuote gbpUsdPut;
    @SerializedName(value = "audUSDCall")
    private TradeQuote audUsdCall;
    @SerializedName(value = "audUSDPut")
    private TradeQuote audUsdPut;

    public final TradeQuote getEurUsdCall() {
        return eurUsdCall;
    }

    public final TradeQuote getEurUsdPut() {
        return eurUsdPut;
    }

    public final TradeQuote getUsdJpyCall() {
        return usdJpyCall;
    }

    public final TradeQuote getUsdJpyPut() {
        return usdJpyPut;
    }

    public final TradeQuote getGbpUsdCall() {
        return gbpUsdCall;
    }

    public final TradeQuote getGbpUsdPut() {
        return gbpUsdPut;
    }

    public final TradeQuote getAudUsdCall() {
        return audUsdCall;
    }

    public final TradeQuote getAudUsdPut() {
        return audUsdPut;
    }

    /**
     * A reference to itself short-circuits to true; otherwise the other object must be a
     * ForexQuotes and all eight fields must match pairwise, with Intrinsics.areEqual treating two
     * nulls as equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof ForexQuotes && Intrinsics.areEqual(eurUsdCall, ((ForexQuotes) other).eurUsdCall) && Intrinsics.areEqual(eurUsdPut, ((ForexQuotes) other).eurUsdPut) && Intrinsics.areEqual(usdJpyCall, ((ForexQuotes) other).usdJpyCall) && Intrinsics.areEqual(usdJpyPut, ((ForexQuotes) other).usdJpyPut) && Intrinsics.areEqual(gbpUsdCall, ((ForexQuotes) other).gbpUsdCall) && Intrinsics.areEqual(gbpUsdPut, ((ForexQuotes) other).gbpUsdPut) && Intrinsics.areEqual(audUsdCall, ((ForexQuotes) other).audUsdCall) && Intrinsics.areEqual(audUsdPut, ((ForexQuotes) other).audUsdPut);
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, and a null field adds 0; with
        // every field null the result is 0. The fold order must stay consistent with equals so
        // that equal objects hash alike.
        int result = (eurUsdCall != null ? eurUsdCall.hashCode() : 0) * 31;
        result = (result + (eurUsdPut != null ? eurUsdPut.hashCode() : 0)) * 31;
        result = (result + (usdJpyCall != null ? usdJpyCall.hashCode() : 0)) * 31;
        result = (result + (usdJpyPut != null ? usdJpyPut.hashCode() : 0)) * 31;
        result = (result + (gbpUsdCall != null ? gbpUsdCall.hashCode() : 0)) * 31;
        result = (result + (gbpUsdPut != null ? gbpUsdPut.hashCode() : 0)) * 31;
        result = (result + (audUsdCall != null ? audUsdCall.hashCode() : 0)) * 31;
        return result + (audUsdPut != null ? audUsdPut.hashCode() : 0);
    }


    /**
     * The labels use Up/Down and a different class name instead of the field names, so logged text
     * will not match the fields one to one.
     */
    public String toString() {
        return "ForexWrapper(eurUsdUp=" + eurUsdCall + ", eurUsdDown=" + eurUsdPut + ", usdJpyUp=" + usdJpyCall + ", usdJpyDown=" + usdJpyPut + ", gbpUsdUp=" + gbpUsdCall + ", gbpUsdDown=" + gbpUsdPut + ", audUsdUp=" + audUsdCall + ", audUsdDown=" + audUsdPut + ")";
    }
}
