/*
 * Gson model for a response whose "analyses" JSON array is read into a list of EventItem and
 * exposed read-only.
 */
package com.meltara.plugin.information.data.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalysesResponse {

    @SerializedName(value = "analyses")
    @Expose
    private List<EventItem> analyses;

    /**
     * @return 事件项
     */
    public List<EventItem> getAnalyses() {
        return analyses;
    }
}
