/*
 * Gson response model with a boxed success flag and three TradeQuote lists. The lists have getters
 * and setters, but success has no accessor and shows up only through equals, hashCode and
 * toString. Value equality covers all four fields, and the masked constructor lets the no-arg form
 * start with every field null.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OptionalResponse {
    /**
     * Boxed Boolean, so an absent key leaves null, which is neither true nor false.
     */
    @SerializedName(value = "success")
    private Boolean success;
    @SerializedName(value = "productList")
    private List<TradeQuote> productList;
    @SerializedName(value = "originalList")
    private List<TradeQuote> originalList;
    @SerializedName(value = "marketingProductList")
    private List<TradeQuote> marketingProductList;

    public final List<TradeQuote> getProductList() {
        return productList;
    }

    public final void setProductList(List<TradeQuote> productList) {
        this.productList = productList;
    }

    public final List<TradeQuote> getOriginalList() {
        return originalList;
    }

    public final void setOriginalList(List<TradeQuote> originalList) {
        this.originalList = originalList;
    }

    public final List<TradeQuote> getMarketingProductList() {
        return marketingProductList;
    }

    public final void setMarketingProductList(List<TradeQuote> marketingProductList) {
        this.marketingProductList = marketingProductList;
    }

    @Override
    public String toString() {
        // productList is printed under the label "productIdList", so log text differs from the
        // field name.
        return "OptionalResponse(success=" + success + ", productIdList=" + productList + ", originalList=" + originalList + ", marketingProductList=" + marketingProductList + ")";
    }

    @Override
    public int hashCode() {
        // 31-multiplier fold over success and the three lists in declaration order, where null
        // adds 0; all nulls give 0.
        int result = (success != null ? success.hashCode() : 0) * 31;
        result = (result + (productList != null ? productList.hashCode() : 0)) * 31;
        result = (result + (originalList != null ? originalList.hashCode() : 0)) * 31;
        return result + (marketingProductList != null ? marketingProductList.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            // Identity returns true; otherwise all four fields must match with null-safe
            // comparison, and the lists compare element by element through List.equals.
            return other instanceof OptionalResponse && Intrinsics.areEqual(success, ((OptionalResponse) other).success) && Intrinsics.areEqual(productList, ((OptionalResponse) other).productList) && Intrinsics.areEqual(originalList, ((OptionalResponse) other).originalList) && Intrinsics.areEqual(marketingProductList, ((OptionalResponse) other).marketingProductList);
        }
        return true;
    }

    public OptionalResponse(Boolean success, List<TradeQuote> productList, List<TradeQuote> originalList, List<TradeQuote> marketingProductList) {
        this.success = success;
        this.productList = productList;
        this.originalList = originalList;
        this.marketingProductList = marketingProductList;
    }

    public OptionalResponse() {
        // Mask 15 is 1|2|4|8, which sets all four bits, so every field starts null.
        this(null, null, null, null, 15, null);
    }

    // Default-argument constructor: a set bit in mask selects the default value
    public OptionalResponse(Boolean success, List productList, List originalList, List marketingProductList, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4 and 8 map in order to success, productList, originalList and
        // marketingProductList; for example, mask 6 nulls the two middle lists only.
        this((mask & 1) != 0 ? (Boolean) null : success, (mask & 2) != 0 ? (List) null : productList, (mask & 4) != 0 ? (List) null : originalList, (mask & 8) != 0 ? (List) null : marketingProductList);
    }
}
