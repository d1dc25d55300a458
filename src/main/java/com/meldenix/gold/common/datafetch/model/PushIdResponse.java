/*
 * Read-only Gson model: the flag is set by reflection and has no setter, so callers can only read
 * it.
 */
package com.meldenix.gold.common.datafetch.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the push id upload. It is a primitive, so an absent value reads as false.
 */
public final class PushIdResponse {
    @SerializedName("success")
    private boolean success;

    public final boolean isSuccess() {
        return this.success;
    }
}
