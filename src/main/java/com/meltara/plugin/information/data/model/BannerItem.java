/*
 * Gson model of one banner. Its three strings are filled from the JSON keys of the same names and
 * are exposed read-only with no setters. A key missing from the JSON leaves its field null.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 滚动栏 banner: its image, and the page it opens with its title.
 */
public class BannerItem {

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "imageUrl")
    private String imageUrl;

    @SerializedName(value = "linkUrl")
    private String linkUrl;

    public String getTitle() { return title; }

    public String getImageUrl() { return imageUrl; }

    public String getLinkUrl() { return linkUrl; }
}
