/*
 * Gson model that pairs an instrument id with an ArrayList of TradeQuote price points. It is
 * read-only through getters, has value equality over both fields, and offers a no-arg constructor
 * that leaves both fields null through the masked constructor.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TradeInformation {
    @SerializedName(value = "instrumentId")
    private String instrumentId;
    /**
     * Declared as a concrete ArrayList, so Gson builds an ArrayList here and callers can rely on
     * that type.
     */
    @SerializedName(value = "priceList")
    private ArrayList<TradeQuote> priceList;

    public final String getInstrumentId() {
        return instrumentId;
    }

    public final ArrayList<TradeQuote> getPriceList() {
        return priceList;
    }

    @Override
    public String toString() {
        return "TradeInformation(instrumentId=" + instrumentId + ", priceList=" + priceList + ")";
    }

    @Override
    public int hashCode() {
        // instrumentId's hash times 31 plus the list's hash, with null counting as 0; for example,
        // a null id with a null list gives 0.
        int result = (instrumentId != null ? instrumentId.hashCode() : 0) * 31;
        return result + (priceList != null ? priceList.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            // Identity returns true; otherwise both the id and the price list must be null-safe
            // equal, and the list compares each TradeQuote in order.
            return other instanceof TradeInformation && Intrinsics.areEqual(instrumentId, ((TradeInformation) other).instrumentId) && Intrinsics.areEqual(priceList, ((TradeInformation) other).priceList);
        }
        return true;
    }

    public TradeInformation(String instrumentId, ArrayList<TradeQuote> priceList) {
        this.instrumentId = instrumentId;
        this.priceList = priceList;
    }

    public TradeInformation() {
        // Mask 3 sets both bits, so both the id and the list start null.
        this(null, null, 3, null);
    }

    // Default-argument constructor: a set bit in mask selects the default value
    public TradeInformation(String instrumentId, ArrayList priceList, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls instrumentId and bit 2 nulls priceList; mask 2 keeps the id and drops the
        // list.
        this((mask & 1) != 0 ? (String) null : instrumentId, (mask & 2) != 0 ? (ArrayList) null : priceList);
    }
}
