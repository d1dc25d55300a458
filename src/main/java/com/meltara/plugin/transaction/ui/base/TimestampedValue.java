package com.meltara.plugin.transaction.ui.base;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Date;

/**
 * A Gson payload with its creation time. status is a primitive int, so it defaults to 0.
 */
public class TimestampedValue {

    public String serialized;
    public Date createdAt;

    @NonNull
    public int status;

    // Stores the JSON form of o in value and stamps it with the current time.
    public static <T extends TimestampedValue> T stamp(T value, Object o, Gson gson) {
        value.serialized = gson.toJson(o);
        value.createdAt = new Date();
        return value;
    }
}
