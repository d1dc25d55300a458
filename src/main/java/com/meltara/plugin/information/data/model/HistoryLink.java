/*
 * Value model linking a HistoryEvent with its Trend list, a time, and predicted and actual values
 * kept as strings. The no-arg constructor passes mask 31, so every field starts null before Gson
 * fills what the JSON holds. equals compares all five fields null-safely, and hashCode folds the
 * same five with multiplier 31. Two links therefore match only when the event, the trends and all
 * three strings match.
 */
package com.meltara.plugin.information.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryLink {
    @SerializedName(value = "event")
    private HistoryEvent event;

    @SerializedName(value = "trends")
    private List<Trend> trends;

    @SerializedName(value = "time")
    private String time;

    @SerializedName(value = "predictValue")
    private String predictValue;

    @SerializedName(value = "actualValue")
    private String actualValue;

    public HistoryLink(HistoryEvent historyEvent, List<Trend> list, String time, String predictValue, String actualValue) {
        this.event = historyEvent;
        this.trends = list;
        this.time = time;
        this.predictValue = predictValue;
        this.actualValue = actualValue;
    }

    public HistoryLink(HistoryEvent historyEvent, List list, String time, String predictValue, String actualValue, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2, 4, 8 and 16 of i null event, trends, time, predictValue and actualValue; for
        // example, i = 24 nulls only the two value strings.
        this((i & 1) != 0 ? (HistoryEvent) null : historyEvent, (i & 2) != 0 ? (List) null : list, (i & 4) != 0 ? (String) null : time, (i & 8) != 0 ? (String) null : predictValue, (i & 16) != 0 ? (String) null : actualValue);
    }

    public final HistoryEvent getEvent() {
        return this.event;
    }

    public final List<Trend> getTrends() {
        return this.trends;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getPredictValue() {
        return this.predictValue;
    }

    public final String getActualValue() {
        return this.actualValue;
    }

    public HistoryLink() {
        // 31 sets all five low bits, so all five fields start null.
        this((HistoryEvent) null, (List) null, (String) null, (String) null, (String) null, 31, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HistoryLink) {
                HistoryLink historyLink = (HistoryLink) obj;
                // trends uses List equality, comparing elements in order, and a null list equals
                // only another null list.
                if (Intrinsics.areEqual(this.event, historyLink.event) && Intrinsics.areEqual(this.trends, historyLink.trends) && Intrinsics.areEqual((Object) this.time, (Object) historyLink.time) && Intrinsics.areEqual((Object) this.predictValue, (Object) historyLink.predictValue) && Intrinsics.areEqual((Object) this.actualValue, (Object) historyLink.actualValue)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        HistoryEvent historyEvent = this.event;
        int i = 0;
        // A null event contributes 0 before the first multiplication by 31.
        int hashCode = (historyEvent != null ? historyEvent.hashCode() : 0) * 31;
        List<Trend> list = this.trends;
        // The list hash is built from its elements in order, so reordering trends changes the
        // hash.
        int hashCode2 = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        String time = this.time;
        int hashCode3 = (hashCode2 + (time != null ? time.hashCode() : 0)) * 31;
        String predictValue = this.predictValue;
        int hashCode4 = (hashCode3 + (predictValue != null ? predictValue.hashCode() : 0)) * 31;
        String actualValue = this.actualValue;
        if (actualValue != null) {
            i = actualValue.hashCode();
        }
        return hashCode4 + i;
    }

    @Override
    public String toString() {
        return "HistoryLink(event=" + this.event + ", trends=" + this.trends + ", time=" + this.time + ", predictValue=" + this.predictValue + ", actualValue=" + this.actualValue + ")";
    }
}
