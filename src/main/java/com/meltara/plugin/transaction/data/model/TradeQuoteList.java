package com.meltara.plugin.transaction.data.model;

import b.f.b.g_2;
import b.f.b.j;

import com.a.c.a.c_2;

import java.util.ArrayList;

public final class TradeQuoteList {
    @c_2(a = "productList")
    private ArrayList<TradeInformation> productList;

    public TradeQuoteList(ArrayList<TradeInformation> arrayList) {
        this.productList = arrayList;
    }


    /**
     * Bit 1 of i replaces the list with null. The last argument is ignored.
     */
    public TradeQuoteList(ArrayList arrayList, int i, g_2 defaultConstructorMarker) {
        this((i & 1) != 0 ? (ArrayList) null : arrayList);
    }

    public final ArrayList<TradeInformation> getProductList() {
        return this.productList;
    }

    public TradeQuoteList() {
        // Mask 1 leaves productList null, so getProductList can return null.
        this(null, 1, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TradeQuoteList) && j.a(this.productList, ((TradeQuoteList) obj).productList);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ArrayList arrayList = this.productList;
        // A null list hashes as 0.
        return arrayList != null ? arrayList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TradeQuoteList(productList=" + this.productList + ")";
    }
}
