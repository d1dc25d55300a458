/*
 * Gson-mapped record with getters only, so its values come solely from deserialization; each field
 * reads the JSON key named in its annotation.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A home page banner: its image and the target it opens ("urlType" tells how to read "url").
 */
public class Banner implements Serializable {

    /**
     * Every field stays null when its key is missing from the JSON; being Serializable, the whole
     * banner can be put into a Bundle or Intent.
     */
    @SerializedName(value = "imageUrl")
    private String imageUrl;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "urlType")
    private String urlType;

    @SerializedName(value = "title")
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getTitle() {
        return title;
    }
}
