/*
 * A related article reference parsed by Gson: id, title, source and time strings, null when
 * absent. ShortNewsAnalysis lists these under its internalNews key.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

public class InternalNews {

    @SerializedName(value = "source")
    private String source;

    @SerializedName(value = "time")
    private String time;

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

}
