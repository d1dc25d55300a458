package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A home page banner: its image and the target it opens ("urlType" tells how to read "url").
 */
public class Banner implements Serializable {

    @SerializedName(value = "imageUrl")
    private String imageUrl;

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "urlType")
    private String urlType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }
}
