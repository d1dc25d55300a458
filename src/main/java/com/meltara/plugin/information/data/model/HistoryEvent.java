/*
 * Value model of a history event with content, time and title strings, all nullable. The no-arg
 * constructor passes mask 7 to the mask constructor, which nulls all three fields, so Gson starts
 * from an all-null instance. equals and hashCode compare all three fields null-safely.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryEvent {
    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "time")
    private String time;

    @SerializedName(value = "title")
    private String title;

    public HistoryEvent(String content, String time, String title) {
        this.content = content;
        this.time = time;
        this.title = title;
    }

    public HistoryEvent(String content, String time, String title, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2 and 4 of i null content, time and title respectively; for example, i = 2 keeps
        // content and title but nulls time.
        this((i & 1) != 0 ? (String) null : content, (i & 2) != 0 ? (String) null : time, (i & 4) != 0 ? (String) null : title);
    }

    public final String getContent() {
        return this.content;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getTitle() {
        return this.title;
    }

    public HistoryEvent() {
        this((String) null, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HistoryEvent) {
                HistoryEvent historyEvent = (HistoryEvent) obj;
                // Intrinsics.areEqual is null-safe, so two events whose fields are all null are
                // equal.
                if (Intrinsics.areEqual((Object) this.content, (Object) historyEvent.content) && Intrinsics.areEqual((Object) this.time, (Object) historyEvent.time) && Intrinsics.areEqual((Object) this.title, (Object) historyEvent.title)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String content = this.content;
        int i = 0;
        // Null fields contribute 0, and the running sum is multiplied by 31 before each next field
        // is added.
        int hashCode = (content != null ? content.hashCode() : 0) * 31;
        String time = this.time;
        int hashCode2 = (hashCode + (time != null ? time.hashCode() : 0)) * 31;
        String title = this.title;
        if (title != null) {
            i = title.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "HistoryEvent(content=" + this.content + ", time=" + this.time + ", title=" + this.title + ")";
    }
}
