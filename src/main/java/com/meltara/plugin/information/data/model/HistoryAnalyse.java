/*
 * Value model of a statistical history summary (average, correlation, count, rise and fall rates,
 * time range, variance) plus a local highlight flag. Gson fills the numeric fields by their
 * serialized names, and highlight changes only through setHighlight. The no-arg constructor goes
 * through the mask constructor, which zeroes every field. equals, hashCode and toString each cover
 * all eight fields, so toggling highlight changes both equality and hash.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HistoryAnalyse {

    @SerializedName(value = "average")
    private double average;

    @SerializedName(value = "correlation")
    private double correlation;

    @SerializedName(value = "count")
    private int count;

    @SerializedName(value = "decreaseRate")
    private double decreaseRate;

    @SerializedName(value = "increaseRate")
    private double increaseRate;

    @SerializedName(value = "timeRange")
    private int timeRange;

    @SerializedName(value = "variance")
    private double variance;

    @Expose(serialize = false,deserialize = false)
    private boolean highlight;

    public HistoryAnalyse(double average, double correlation, int count, double decreaseRate, double increaseRate, int timeRange, double variance,boolean highlight) {
        this.average = average;
        this.correlation = correlation;
        this.count = count;
        this.decreaseRate = decreaseRate;
        this.increaseRate = increaseRate;
        this.timeRange = timeRange;
        this.variance = variance;
        this.highlight = highlight;
    }

    /**
     * Each set bit in i replaces one parameter with its default, from bit 1 for average up to bit
     * 128 for highlight; for example, i = 5 zeroes average and count but keeps the rest.
     */
    public HistoryAnalyse(double average, double correlation, int count, double decreaseRate, double increaseRate, int timeRange, double variance,boolean highlight, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? 0.0d : average, (i & 2) != 0 ? 0.0d : correlation, (i & 4) != 0 ? 0 : count, (i & 8) != 0 ? 0.0d : decreaseRate, (i & 16) != 0 ? 0.0d : increaseRate, (i & 32) != 0 ? 0 : timeRange, (i & 64) != 0 ? 0.0d : variance,(i & 128) != 0 ? false : highlight);
    }

    public final double getAverage() {
        return this.average;
    }

    public final double getCorrelation() {
        return this.correlation;
    }

    public final int getCount() {
        return this.count;
    }

    public final double getDecreaseRate() {
        return this.decreaseRate;
    }

    public final double getIncreaseRate() {
        return this.increaseRate;
    }

    public final int getTimeRange() {
        return this.timeRange;
    }

    public final double getVariance() {
        return this.variance;
    }

    public final void setHighlight(boolean verifyCheck) {
        highlight = verifyCheck;
    }


    public final boolean isHighlight() {
        return highlight;
    }


    public HistoryAnalyse() {
        // Mask 255 sets all eight bits, so every field starts at 0, 0.0 or false whatever values
        // are passed.
        this(0.0d, 0.0d, 0, 0.0d, 0.0d, 0, 0.0d,false, 255, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryAnalyse)) {
            return false;
        }
        HistoryAnalyse historyAnalyse = (HistoryAnalyse) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        return Double.compare(this.average, historyAnalyse.average) == 0 && Double.compare(this.correlation, historyAnalyse.correlation) == 0 && this.count == historyAnalyse.count && Double.compare(this.decreaseRate, historyAnalyse.decreaseRate) == 0 && Double.compare(this.increaseRate, historyAnalyse.increaseRate) == 0 && this.timeRange == historyAnalyse.timeRange && Double.compare(this.variance, historyAnalyse.variance) == 0&& this.highlight == historyAnalyse.highlight;
    }

    @Override
    public int hashCode() {
        long averageBits = Double.doubleToLongBits(this.average);
        long correlationBits = Double.doubleToLongBits(this.correlation);
        long decreaseRateBits = Double.doubleToLongBits(this.decreaseRate);
        long increaseRateBits = Double.doubleToLongBits(this.increaseRate);
        long varianceBits = Double.doubleToLongBits(this.variance);
        boolean highlighted = true;
        // Each double is folded as bits XOR (bits >>> 32), as Double.hashCode does, and the fields
        // are combined with multiplier 31; for example, average 1.0 gives bits 0x3FF0000000000000,
        // which fold to 0x3FF00000.
        int i = (((((((((((((((int) (averageBits ^ (averageBits >>> 32))) * 31) + ((int) (correlationBits ^ (correlationBits >>> 32)))) * 31) + this.count) * 31) + ((int) (decreaseRateBits ^ (decreaseRateBits >>> 32)))) * 31) + ((int) (increaseRateBits ^ (increaseRateBits >>> 32)))) * 31) + this.timeRange) * 31) + ((int) (varianceBits ^ (varianceBits >>> 32)))) * 31);
        boolean highlight = this.highlight;
        // highlighted ends up equal to highlight, so the last term adds 1 when the flag is set and
        // 0 otherwise.
        if (!highlight) {
            highlighted = highlight;
        }
        return i + (highlighted ? 1 : 0);
    }

    @Override
    public String toString() {
        return "HistoryAnalyse(average=" + this.average + ", correlation=" + this.correlation + ", count=" + this.count + ", decreaseRate=" + this.decreaseRate + ", increaseRate=" + this.increaseRate + ", timeRange=" + this.timeRange + ", variance=" + this.variance + ", highlight=" + this.highlight + ")";
    }
}
