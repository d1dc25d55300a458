/*
 * Gson-read detail for one calendar event: the event itself, a list of related history entries and
 * a list of latest analyses. It acts as a value type, with equals, hashCode and toString written
 * over the three fields. The no-argument constructor leaves all three null for Gson to fill.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CalendarDetail {

    /**
     * calendar	Dict		日历事件
     */
    @SerializedName(value = "calendar")
    private CalendarItem calendar;

    /**
     * histories	Array		相关历史数据 [HistoryLink]
     */
    @SerializedName(value = "histories")
    private List<HistoryLink> histories;

    /**
     * analyses	Array		最新解读 [HistoryAnalyse]
     */
    @SerializedName(value = "analyses")
    private List<HistoryAnalyse> analyses;

    public CalendarDetail(CalendarItem calendar, List<HistoryLink> histories, List<HistoryAnalyse> analyses) {
        this.calendar = calendar;
        this.histories = histories;
        this.analyses = analyses;
    }

    /**
     * Delegates with nulls, so a default-built instance starts empty.
     */
    public CalendarDetail() {
        this(null, null, null);
    }

    public final CalendarItem getCalendar() {
        return this.calendar;
    }

    public final List<HistoryLink> getHistories() {
        return this.histories;
    }

    public final List<HistoryAnalyse> getAnalyses() {
        return this.analyses;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDetail)) {
            return false;
        }
        CalendarDetail other = (CalendarDetail) o;
        // Intrinsics.areEqual is a null-safe equals, so two nulls match. CalendarItem does not
        // override equals, so the calendar part matches only for the same instance.
        return kotlin.jvm.internal.Intrinsics.areEqual(calendar, other.calendar)
                && kotlin.jvm.internal.Intrinsics.areEqual(histories, other.histories)
                && kotlin.jvm.internal.Intrinsics.areEqual(analyses, other.analyses);
    }

    @Override
    public int hashCode() {
        // A null field adds 0, so with all three fields null the hash is 0. Each part mirrors
        // equals, so equal objects hash alike.
        int result = calendar != null ? calendar.hashCode() : 0;
        result = result * 31 + (histories != null ? histories.hashCode() : 0);
        result = result * 31 + (analyses != null ? analyses.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CalendarDetailModel(calendarModel=" + calendar + ", calendarHistoryList=" + histories + ", analyses=" + analyses + ")";
    }

}
