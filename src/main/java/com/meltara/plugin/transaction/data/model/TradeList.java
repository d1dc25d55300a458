/*
 * Value holder for three lists of trade quotes, one each for metals, forex and exchange, with
 * null-safe equality, hashing and a readable string form. Any of the lists may be null, and the
 * no-argument constructor leaves all three null.
 */
package com.meltara.plugin.transaction.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TradeList {
    private List<TradeQuote> metalList;
    private List<TradeQuote> foresList;
    private List<TradeQuote> exchangList;

    public TradeList(List<TradeQuote> metalList, List<TradeQuote> foresList, List<TradeQuote> exchangList) {
        this.metalList = metalList;
        this.foresList = foresList;
        this.exchangList = exchangList;
    }


    /**
     * Bits 1, 2 and 4 of i each replace the first, second and third list with null, whatever was
     * passed; i = 5 keeps only the middle list.
     */
    public TradeList(List list, List list2, List list3, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? (List) null : list, (i & 2) != 0 ? (List) null : list2, (i & 4) != 0 ? (List) null : list3);
    }

    public final List<TradeQuote> getMetalList() {
        return this.metalList;
    }

    public final void setMetalList(List<TradeQuote> list) {
        this.metalList = list;
    }

    public final List<TradeQuote> getForesList() {
        return this.foresList;
    }

    public final void setForesList(List<TradeQuote> list) {
        this.foresList = list;
    }

    public final List<TradeQuote> getExchangList() {
        return this.exchangList;
    }

    public final void setExchangList(List<TradeQuote> list) {
        this.exchangList = list;
    }

    public TradeList() {
        // Mask 7 sets all three bits, so every list starts as null.
        this((List) null, (List) null, (List) null, 7, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TradeList) {
                TradeList tradeList = (TradeList) obj;
                // Intrinsics.areEqual treats two nulls as equal, so two all-null holders compare
                // equal.
                if (Intrinsics.areEqual(this.metalList, tradeList.metalList) && Intrinsics.areEqual(this.foresList, tradeList.foresList) && Intrinsics.areEqual(this.exchangList, tradeList.exchangList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<TradeQuote> list = this.metalList;
        int i2 = 0;
        // Combines the three list hashes as (m * 31 + f) * 31 + e, with null counted as 0; with
        // only metalList set and hashing to 1, the result is 961.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        List<TradeQuote> list2 = this.foresList;
        hashCode = (hashCode + (list2 != null ? list2.hashCode() : 0)) * 31;
        list2 = this.exchangList;
        if (list2 != null) {
            i2 = list2.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return "TradeList(metalList=" + this.metalList + ", foresList=" + this.foresList + ", exchangList=" + this.exchangList + ")";
    }
}
