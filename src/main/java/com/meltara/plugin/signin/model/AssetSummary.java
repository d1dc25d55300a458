/*
 * Holds an account's asset and deposit figures as eight nullable Double fields, each bound by Gson
 * to the JSON key of the same name. The class has no getters or setters, so values enter only
 * through the constructors or by field reflection. It implements Serializable, so instances can
 * pass through Java serialization.
 */
package com.meltara.plugin.signin.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AssetSummary implements Serializable
{
    @SerializedName(value = "totalAssets")
    private Double totalAssets;
    @SerializedName(value = "occupiedDeposit")
    private Double occupiedDeposit;
    @SerializedName(value = "totalDeposit")
    private Double totalDeposit;
    @SerializedName(value = "usableDeposit")
    private Double usableDeposit;
    @SerializedName(value = "totalProfit")
    private Double totalProfit;
    @SerializedName(value = "floatProfit")
    private Double floatProfit;
    @SerializedName(value = "monthTradeVolume")
    private Double monthTradeVolume;
    @SerializedName(value = "monthProfit")
    private Double monthProfit;
    
    public AssetSummary(Double totalAssets, Double occupiedDeposit, Double totalDeposit, Double usableDeposit, Double totalProfit, Double floatProfit, Double monthTradeVolume, Double monthProfit) {
        this.totalAssets = totalAssets;
        this.occupiedDeposit = occupiedDeposit;
        this.totalDeposit = totalDeposit;
        this.usableDeposit = usableDeposit;
        this.totalProfit = totalProfit;
        this.floatProfit = floatProfit;
        this.monthTradeVolume = monthTradeVolume;
        this.monthProfit = monthProfit;
    }
    
    /**
     * Each set bit of i swaps the matching argument for null, from bit 1 for totalAssets to bit
     * 128 for monthProfit; for example, i = 5 nulls totalAssets and totalDeposit and keeps the
     * other six.
     */
    public AssetSummary(Double totalAssets, Double occupiedDeposit, Double totalDeposit, Double usableDeposit, Double totalProfit, Double floatProfit, Double monthTradeVolume, Double monthProfit, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : totalAssets, (i & 2) != 0 ? null : occupiedDeposit, (i & 4) != 0 ? null : totalDeposit, (i & 8) != 0 ? null : usableDeposit, (i & 16) != 0 ? null : totalProfit, (i & 32) != 0 ? null : floatProfit, (i & 64) != 0 ? null : monthTradeVolume, (i & 128) != 0 ? null : monthProfit);
    }
    
    public AssetSummary() {
        // Mask 255 sets all eight bits, so every field starts null.
        this(null, null, null, null, null, null, null, null, 255, null);
    }
    
}
