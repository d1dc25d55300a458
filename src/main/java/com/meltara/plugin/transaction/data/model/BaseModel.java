/*
 * Generic Gson wrapper that holds one payload read from the JSON key "data"; equality, hashing and
 * toString all defer to that payload. The no-arg constructor goes through the masked constructor
 * with mask 1, which discards its argument and stores null.
 */
package com.meltara.plugin.transaction.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BaseModel<T> {
    @SerializedName(value = "data")
    private T data;

    public final T getData() {
        return data;
    }


    @Override
    public String toString() {
        return "CMBBaseModel(data=" + data + ")";
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public BaseModel(T data) {
        this.data = data;
    }

    /**
     * Same reference returns true at once; otherwise equal only to another BaseModel whose
     * payloads match under null-safe comparison, so two empty wrappers are equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof BaseModel && Intrinsics.areEqual(data, ((BaseModel) other).data);
        }
        return true;
    }

    public BaseModel() {
        this(null, 1, null);
    }

    // Default-argument constructor: a set bit in mask selects the default value
    public BaseModel(Object data, int mask, DefaultConstructorMarker marker) {
        // Only bit 0 of mask is tested: the no-arg call passes 1, so (1 & 1) == 1 picks null and
        // the data argument is ignored.
        this((T) (1 == (mask & 1) ? null : data));
    }
}
