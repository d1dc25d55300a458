/*
 * Gson-mapped wrapper for the productList array of trade information, with value equality on that
 * single list.
 */
package com.meltara.plugin.transaction.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class TradeQuoteList {
    /**
     * The JSON key productList fills this field; there is no setter, so only a constructor or Gson
     * sets it.
     */
    @SerializedName(value = "productList")
    private ArrayList<TradeInformation> productList;

    public TradeQuoteList(ArrayList<TradeInformation> arrayList) {
        this.productList = arrayList;
    }


    public TradeQuoteList(ArrayList arrayList, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of i swaps the argument for null; the no-argument constructor passes 1 and so
        // starts with a null list.
        this((i & 1) != 0 ? (ArrayList) null : arrayList);
    }

    public final ArrayList<TradeInformation> getProductList() {
        return this.productList;
    }

    public TradeQuoteList() {
        this(null, 1, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TradeQuoteList) && Intrinsics.areEqual(this.productList, ((TradeQuoteList) obj).productList);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ArrayList arrayList = this.productList;
        // A null list hashes to 0, in line with equals, which counts two null lists as equal.
        return arrayList != null ? arrayList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TradeQuoteList(productList=" + this.productList + ")";
    }
}
