/*
 * Gson model of real-time heat data: a series of HeatPoint readings plus news items related to a
 * keyword, both exposed as read-only lists.
 */
package com.meltara.plugin.information.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 实时热度的数据
 */
public class HeatData {
    @SerializedName(value = "keywordRelatedNews")
    private List<InternalNews> keywordRelatedNews;

    @SerializedName(value = "heat")
    private List<HeatPoint> heat;

    public List<InternalNews> getKeywordRelatedNews() {
        return keywordRelatedNews;
    }

    public List<HeatPoint> getHeat() {
        return heat;
    }

}
