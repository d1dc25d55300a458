/*
 * Holds a news entry as a Serializable Gson model whose string fields start as empty strings. When
 * Gson creates an instance through the implicit no-argument constructor, these defaults survive
 * for any key missing from the JSON. The setters store whatever they are given, null included.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class NewsItem implements Serializable {

    @SerializedName(value = "time")
    private String time = "";

    @SerializedName(value = "title")
    private String title = "";

    @SerializedName(value = "url")
    private String url = "";

    /**
     * type is a primitive, so a missing "type" key leaves it at 0 rather than null.
     */
    @SerializedName(value = "type")
    private int type;

    @SerializedName(value = "imageUrl")
    private String imageUrl = "";

    @SerializedName(value = "text")
    private String text = "";

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
