/*
 * Base row shape for cached JSON snapshots: an int id, the time the snapshot was taken and the
 * serialized payload.
 */
package com.meltara.plugin.information.ui.base;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Date;

public class TimestampedRecord {
    @NonNull
    public int id;

    public Date startTime;

    public String value;

    /**
     * Serializes value to JSON with the given Gson, stamps startTime with the current time and
     * returns the same record, typed as the caller's subclass, so a new HomeEntity can be filled
     * and inserted in one expression.
     */
    public static <T extends TimestampedRecord> T fillWithValue(T record, Object value, Gson serializer) {
        record.value = serializer.toJson(value);
        record.startTime = new Date();
        return record;
    }

}
