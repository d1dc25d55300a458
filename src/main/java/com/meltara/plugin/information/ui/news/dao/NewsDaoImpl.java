/*
 * Holds the RoomDatabase passed at construction for the news DAO; NewsDao declares no methods for
 * it to implement.
 */
package com.meltara.plugin.information.ui.news.dao;

import android.arch.persistence.room.RoomDatabase;

/**
 * DAO implementation for the `news` table, built on Room's adapter and statement classes.
 */
@SuppressWarnings("unchecked")
public class NewsDaoImpl implements NewsDao {
    private final RoomDatabase __db;

    public NewsDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
    }
}
