/*
 * Holds the RoomDatabase passed to its constructor. It implements CalendarDetailDao, which
 * declares no methods, so there are no queries here.
 */
package com.meltara.plugin.information.ui.calendar.detail.dao;

import android.arch.persistence.room.RoomDatabase;

/**
 * DAO implementation for the `calendar_details` table, built on Room's adapter and statement classes.
 */
@SuppressWarnings("unchecked")
public class CalendarDetailDaoImpl implements CalendarDetailDao {
    private final RoomDatabase __db;

    public CalendarDetailDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
    }
}
