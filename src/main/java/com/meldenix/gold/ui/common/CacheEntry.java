/*
 * Base cache record: fillWithJson serializes data with the given Gson into json, stamps createdAt
 * with the current time and returns the same item for chaining.
 */
package com.meldenix.gold.ui.common;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Date;

public class CacheEntry {

    @NonNull
    public int index;

    public String json;

    public Date createdAt;

    public static <T extends CacheEntry> T fillWithJson(T item, Object data, Gson serializer) {
        item.json = serializer.toJson(data);
        item.createdAt = new Date();
        return item;
    }
}
