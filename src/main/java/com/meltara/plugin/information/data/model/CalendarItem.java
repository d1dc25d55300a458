package com.meltara.plugin.information.data.model;

import com.a.c.a.a_2;
import com.a.c.a.c_2;

import java.util.List;

/**
 * id and importance read as 0 when unset, and the strings and valueList read as null. Only index
 * can be changed from outside.
 */
public class CalendarItem {

    @a_2
    @c_2(a = "id")
    private int id;

    @a_2
    @c_2(a = "nationalFlag")
    private String nationalFlag;

    @a_2
    @c_2(a = "country")
    private String country;

    @a_2
    @c_2(a = "pubTime")
    private String pubTime;

    @a_2
    @c_2(a = "unit")
    private String unit;

    @a_2
    @c_2(a = "title")
    private String title;

    @a_2
    @c_2(a = "importance")
    private int importance;

    @a_2
    @c_2(a = "preValue")
    private String preValue;

    @a_2
    @c_2(a = "predictValue")
    private String predictValue;

    @a_2
    @c_2(a = "actualValue")
    private String actualValue;

    @a_2
    @c_2(a = "indexExplain")
    private String indexExplain;

    @a_2
    @c_2(a = "reason")
    private String reason;

    @a_2
    @c_2(a = "source")
    private String source;

    @a_2
    @c_2(a = "pubPeriod")
    private String pubPeriod;

    @a_2
    @c_2(a = "pubPeriodText")
    private String pubPeriodText;

    @a_2
    @c_2(a = "nextPubTime")
    private String nextPubTime;

    @a_2
    @c_2(a = "valueList")
    private List<CalendarValue> valueList;

    /**
     * Unlike every other field, index has no annotations and has a setter, so it can be changed
     * after the item is filled.
     */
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

    /**
     * Returns the stored list, not a copy. Changes made through it show up in this item.
     */
    public List<CalendarValue> getValueList() { return valueList; }

    public String getPubPeriodText() { return pubPeriodText; }

    public String getNextPubTime() { return nextPubTime; }
    public String getUnit() { return unit; }

}
