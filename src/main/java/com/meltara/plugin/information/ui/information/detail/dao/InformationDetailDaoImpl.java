/*
 * Keeps the RoomDatabase handed to it for the information_details DAO; the interface it implements
 * declares no methods.
 */
package com.meltara.plugin.information.ui.information.detail.dao;

import android.arch.persistence.room.RoomDatabase;

/**
 * DAO implementation for the `information_details` table, built on Room's adapter and statement classes.
 */
@SuppressWarnings("unchecked")
public class InformationDetailDaoImpl implements InformationDetailDao {
    private final RoomDatabase __db;

    public InformationDetailDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
    }
}
