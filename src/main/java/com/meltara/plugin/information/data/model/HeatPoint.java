/*
 * Gson model of one point in a heat series, pairing a time string with a double frequency and a
 * float price, all read-only.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

public class HeatPoint {
    @SerializedName(value = "time")
    private String time;

    @SerializedName(value = "frequency")
    private double frequency;

    @SerializedName(value = "price")
    private float price;

    public String getTime() {
        return time;
    }

    public double getFrequency() {
        return frequency;
    }

    public float getPrice() {
        return price;
    }
}
