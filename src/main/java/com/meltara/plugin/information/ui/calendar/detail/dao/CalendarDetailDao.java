package com.meltara.plugin.information.ui.calendar.detail.dao;

/**
 * Cache access for the `calendar_details` table.
 */
public interface CalendarDetailDao {
}
