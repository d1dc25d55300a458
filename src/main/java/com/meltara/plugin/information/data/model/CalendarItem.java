/*
 * One calendar event as parsed by Gson. It holds an id, country and flag, publish times, a title
 * with an importance level, previous, predicted and actual values kept as strings, explanatory
 * text, and a history of CalendarValue points. CalendarItemFormatter reads it to produce display
 * text and colors. Apart from index, every field has a getter only.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarItem {

    @Expose
    @SerializedName(value = "id")
    private int id;

    @Expose
    @SerializedName(value = "nationalFlag")
    private String nationalFlag;

    @Expose
    @SerializedName(value = "country")
    private String country;

    @Expose
    @SerializedName(value = "pubTime")
    private String pubTime;

    @Expose
    @SerializedName(value = "unit")
    private String unit;

    @Expose
    @SerializedName(value = "title")
    private String title;

    /**
     * A primitive int, so an absent key gives 0; CalendarItemFormatter widens it to float.
     */
    @Expose
    @SerializedName(value = "importance")
    private int importance;

    /**
     * The values are kept as strings and pass through without numeric formatting.
     * CalendarItemFormatter shows null as placeholder text in medium grey.
     */
    @Expose
    @SerializedName(value = "preValue")
    private String preValue;

    @Expose
    @SerializedName(value = "predictValue")
    private String predictValue;

    @Expose
    @SerializedName(value = "actualValue")
    private String actualValue;

    @Expose
    @SerializedName(value = "indexExplain")
    private String indexExplain;

    @Expose
    @SerializedName(value = "reason")
    private String reason;

    @Expose
    @SerializedName(value = "source")
    private String source;

    @Expose
    @SerializedName(value = "pubPeriod")
    private String pubPeriod;

    @Expose
    @SerializedName(value = "pubPeriodText")
    private String pubPeriodText;

    @Expose
    @SerializedName(value = "nextPubTime")
    private String nextPubTime;

    @Expose
    @SerializedName(value = "valueList")
    private List<CalendarValue> valueList;

    private int index;

    public String getPubTime() {
        return pubTime;
    }

    public String getTitle() {
        return title;
    }

    public int getImportance() {
        return importance;
    }

    public String getPreValue() {
        return preValue;
    }

    public String getPredictValue() {
        return predictValue;
    }

    public String getActualValue() {
        return actualValue;
    }

    public String getNationalFlag() { return nationalFlag; }

    public int getId() { return id; }

    public void setIndex(int index){this.index = index;}
    public int getIndex(){return index;}

    public String getCountry() { return country; }


    public String getIndexExplain() { return indexExplain; }

    public String getReason() { return reason; }

    public String getSource() { return source; }

    public String getPubPeriod() { return pubPeriod; }

    public List<CalendarValue> getValueList() { return valueList; }

    public String getPubPeriodText() { return pubPeriodText; }

    public String getNextPubTime() { return nextPubTime; }
    public String getUnit() { return unit; }

}
