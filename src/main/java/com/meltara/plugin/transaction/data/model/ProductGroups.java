/*
 * Gson model that sorts ProductInfo lists under seven JSON keys. Five of the keys match those of
 * IndexGroups, and marginGold and marginFex appear only here. It has getters only, so a list is
 * null when its key is absent, and no equals is declared, so instances compare by identity.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ProductGroups {
    /**
     * Annotation values are the exact JSON keys; they match IndexGroups, but the element type here
     * is ProductInfo, not TradeQuote.
     */
    @SerializedName(value = "domesticIndex")
    private List<ProductInfo> domesticIndex;
    @SerializedName(value = "intnalGood")
    private List<ProductInfo> intnalGood;
    @SerializedName(value = "globalIndex")
    private List<ProductInfo> globalIndex;
    @SerializedName(value = "ntnalOil")
    private List<ProductInfo> ntnalOil;
    @SerializedName(value = "marginGold")
    private List<ProductInfo> marginGold;
    @SerializedName(value = "marginFex")
    private List<ProductInfo> marginFex;
    @SerializedName(value = "shGold")
    private List<ProductInfo> shGold;


    public final List<ProductInfo> getDomesticIndex() {
        return domesticIndex;
    }

    public final List<ProductInfo> getIntnalGood() {
        return intnalGood;
    }

    public final List<ProductInfo> getGlobalIndex() {
        return globalIndex;
    }

    public final List<ProductInfo> getNtnalOil() {
        return ntnalOil;
    }

    public final List<ProductInfo> getMarginGold() {
        return marginGold;
    }

    public final List<ProductInfo> getMarginFex() {
        return marginFex;
    }

    public final List<ProductInfo> getShGold() {
        return shGold;
    }
}
