/*
 * Gson model that sorts TradeQuote lists under five JSON keys. It exposes only getters, so the
 * lists come solely from deserialization, and a key missing from the JSON leaves its list null. No
 * equals is declared, so instances compare by identity.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class IndexGroups {
    @SerializedName(value = "domesticIndex")
    private List<TradeQuote> domesticIndex;
    /**
     * The keys "intnalGood" and "ntnalOil" must match the JSON exactly; the field names simply
     * mirror them.
     */
    @SerializedName(value = "intnalGood")
    private List<TradeQuote> intnalGood;
    @SerializedName(value = "globalIndex")
    private List<TradeQuote> globalIndex;
    @SerializedName(value = "ntnalOil")
    private List<TradeQuote> ntnalOil;
    @SerializedName(value = "shGold")
    private List<TradeQuote> shGold;

    public final List<TradeQuote> getDomesticIndex() {
        return domesticIndex;
    }

    public final List<TradeQuote> getIntnalGood() {
        return intnalGood;
    }

    public final List<TradeQuote> getGlobalIndex() {
        return globalIndex;
    }

    public final List<TradeQuote> getNtnalOil() {
        return ntnalOil;
    }

    public final List<TradeQuote> getShGold() {
        return shGold;
    }
}
