/*
 * Room DAO that reads one cached row by date string and saves rows.
 */
package com.meltara.plugin.information.ui.calendar.dao;

public interface CalendarDao {
	CalendarEvent findByDate(String date);

	void saveAll(CalendarEvent... event);
}
