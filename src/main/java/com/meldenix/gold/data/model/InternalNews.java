/*
 * Extends the plug-in's news model by one Gson-mapped list; every other field comes from the
 * parent class.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A news item of the home page: the information plug-in's InternalNews plus its image URLs.
 */
public class InternalNews extends com.meltara.plugin.information.data.model.InternalNews {

    /**
     * Null when the JSON has no "images" key.
     */
    @SerializedName(value = "images")
    private List<String> images;

    public List<String> getImages() {
        return images;
    }
}
