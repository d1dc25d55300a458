/*
 * Immutable holder of one match from the device calendar. All three values are set once by the
 * constructor and are only read through getters; nothing here checks that id and index belong
 * together.
 */
package com.meltara.plugin.information.data.model;

/**
 * An event found in the device calendar: id is the calendar item id kept in the event's
 * description, index the device event id.
 */
public class CalendarEntry {

    private final int id;
    private final String title;
    private final int index;

    public CalendarEntry(int id, String title, int index) {
        this.id = id;
        this.title = title;
        this.index = index;
    }

    public int getId() { return id; }

    public String getTitle() { return title; }

    public int getIndex() { return index; }
}
