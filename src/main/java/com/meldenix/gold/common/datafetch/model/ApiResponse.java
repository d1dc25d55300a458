/*
 * Gson fills data through the no-arg constructor and field reflection; an answer without "data"
 * leaves it null.
 */
package com.meldenix.gold.common.datafetch.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every REST answer: the payload sits under "data".
 */
public class ApiResponse<T> {
    @SerializedName("data")
    private T data;

    public ApiResponse() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
