/*
 * One point in a calendar item's value history, parsed by Gson: the actual and predicted values
 * and their publish time, all strings, null when absent, with getters only.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalendarValue {

    @Expose
    @SerializedName(value = "actual")
    private String actual;

    @Expose
    @SerializedName(value = "predict")
    private String predict;

    @Expose
    @SerializedName(value = "pubTime")
    private String pubTime;

    public String getActual() { return actual; }

    public String getPredict() { return predict; }

    public String getPubTime() { return pubTime; }

}
