/*
 * Cache row keyed by date. create lets the inherited fillWithValue fill the target from value with
 * Gson, then sets the date on the returned object.
 */
package com.meltara.plugin.information.ui.calendar.dao;

import com.meltara.plugin.information.ui.base.TimestampedRecord;
import com.google.gson.Gson;

public class CalendarEvent extends TimestampedRecord {
	public String date;

	public static CalendarEvent create(CalendarEvent target, String date, Object value, Gson gson) {
		target = fillWithValue(target, value, gson);
		target.date = date;

		return target;
	}
}
