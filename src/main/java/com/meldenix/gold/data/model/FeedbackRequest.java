/*
 * Write-only Gson body: callers fill it with the two setters, and Gson serializes the fields under
 * their annotated names.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a new feedback or a reply: the text and the keys of the images uploaded with it.
 */
public class FeedbackRequest {
    @SerializedName("content")
    private String content;

    /**
     * Under Gson's default settings, a null keyList is left out of the JSON.
     */
    @SerializedName("keyList")
    private List<String> keyList;

    public void setContent(String content) {
        this.content = content;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }
}
