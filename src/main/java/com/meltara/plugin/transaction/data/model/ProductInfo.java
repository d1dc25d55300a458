/*
 * Mutable product descriptor whose string fields start as "" and whose setters reject null, so
 * values set through the setters are never null. Gson writes fields directly rather than through
 * setters, so those checks do not cover deserialized values. No equals or hashCode is declared, so
 * collections compare instances by identity.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ProductInfo {
    @SerializedName(value = "chineseName")
    private String chineseName = "";
    @SerializedName(value = "productId")
    private String productId = "";
    /**
     * Primitive boolean, so it is false when the key is absent and cannot be null; it is read
     * through isChoose() and written through setChoose().
     */
    @SerializedName(value = "isChoose")
    private boolean isChoose;
    @SerializedName(value = "englishName")
    private String englishName = "";
    @SerializedName(value = "instrumentId")
    private String instrumentId = "";
    @SerializedName(value = "instrumentName")
    private String instrumentName = "";
    @SerializedName(value = "productType")
    private String productType = "";

    public final boolean isChoose() {
        return isChoose;
    }

    public final void setProductId(String productId) {
        // Throws at once if a null is passed, leaving the old value in place; the same guard
        // precedes each String setter below.
        Intrinsics.checkParameterIsNotNull(productId, "<set-?>");
        this.productId = productId;
    }

    public final String getChineseName() {
        return chineseName;
    }

    public final void setChineseName(String chineseName) {
        Intrinsics.checkParameterIsNotNull(chineseName, "<set-?>");
        this.chineseName = chineseName;
    }

    public final String getProductId() {
        return productId;
    }

    public final void setInstrumentId(String instrumentId) {
        Intrinsics.checkParameterIsNotNull(instrumentId, "<set-?>");
        this.instrumentId = instrumentId;
    }

    public final void setProductType(String productType) {
        Intrinsics.checkParameterIsNotNull(productType, "<set-?>");
        this.productType = productType;
    }

    /**
     * Unlike the String setters, this setter needs no null check because it takes a primitive
     * boolean.
     */
    public final void setChoose(boolean choose) {
        isChoose = choose;
    }
}
