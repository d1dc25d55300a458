/*
 * One point of a price trend: a key-point flag, a price and a time string read by Gson, plus a
 * minutes value set in code. equals, hashCode and toString cover all four fields, so two points
 * with the same JSON but different minutes are not equal.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Trend {

    @SerializedName(value = "keyPoint")
    private boolean isKeyPoint;

    @SerializedName(value = "price")
    private double price;

    @SerializedName(value = "time")
    private String time;

    /**
     * Stays out of JSON only when Gson filters by Expose; code fills it through setMinutes.
     */
    @Expose(serialize = false, deserialize = false)
    private long minutes;

    public Trend(boolean isKeyPoint, double price, String time, long minutes) {
        this.isKeyPoint = isKeyPoint;
        this.price = price;
        this.time = time;
        this.minutes = minutes;
    }

    public Trend() {
        this(false, 0.0, null, 0L);
    }

    public final boolean isKeyPoint() {
        return this.isKeyPoint;
    }

    public final double getPrice() {
        return this.price;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setMinutes(long mi) {
        minutes = mi;
    }

    public final long getMinutes() {
        return minutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Trend)) {
            return false;
        }
        Trend other = (Trend) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the bit-based hash.
        return isKeyPoint == other.isKeyPoint
                && Double.compare(price, other.price) == 0
                && kotlin.jvm.internal.Intrinsics.areEqual((Object) time, (Object) other.time)
                && minutes == other.minutes;
    }

    @Override
    public int hashCode() {
        // The price and minutes are folded to int by XOR of their upper and lower 32 bits.
        // Example: true, 0.0, null and 0 give 1, then 31, 961 and 29791.
        int result = isKeyPoint ? 1 : 0;
        long priceBits = Double.doubleToLongBits(price);
        result = result * 31 + (int) (priceBits ^ (priceBits >>> 32));
        result = result * 31 + (time != null ? time.hashCode() : 0);
        result = result * 31 + (int) (minutes ^ (minutes >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Trend(isKeyPoint=" + isKeyPoint + ", price=" + price + ", time=" + time + ", minutes=" + minutes + ")";
    }

}
