/*
 * Gson request body that carries a list of ProductInfo and a mobile string. It is write-only
 * through its setters, with no getters, and equals and hashCode cover both fields, so two requests
 * with equal lists and equal mobile values are equal.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OptionalRequest {
    @SerializedName(value = "productInfoList")
    private List<ProductInfo> productInfoList;
    @SerializedName(value = "mobile")
    private String mobile;

    public final void setProductInfoList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "OptionalRequest(productInfoList=" + productInfoList + ", mobile=" + mobile + ")";
    }

    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof OptionalRequest && Intrinsics.areEqual(productInfoList, ((OptionalRequest) other).productInfoList) && Intrinsics.areEqual(mobile, ((OptionalRequest) other).mobile);
        }
        return true;
    }

    /**
     * With both fields null the result is 0*31 + 0 = 0; the list's own hashCode depends on its
     * elements, and ProductInfo declares no hashCode of its own.
     */
    public int hashCode() {
        int result = (productInfoList != null ? productInfoList.hashCode() : 0) * 31;
        return result + (mobile != null ? mobile.hashCode() : 0);
    }

    public OptionalRequest(List<ProductInfo> productInfoList, String mobile) {
        this.productInfoList = productInfoList;
        this.mobile = mobile;
    }

    // Default-argument constructor: a set bit in mask selects the default value
    public OptionalRequest(List productInfoList, String mobile, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls the list and bit 2 nulls mobile; mask 3 nulls both, and mask 0 keeps both
        // arguments.
        this((mask & 1) != 0 ? (List) null : productInfoList, (mask & 2) != 0 ? (String) null : mobile);
    }

    public OptionalRequest() {
        // Mask 3 sets both bits, so the request starts with a null list and a null mobile, to be
        // filled through the setters.
        this(null, null, 3, null);
    }

}
