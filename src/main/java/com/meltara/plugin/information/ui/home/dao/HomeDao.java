/*
 * Data access contract for the single cached home snapshot: insert rows, clear the table and read
 * one row.
 */
package com.meltara.plugin.information.ui.home.dao;

public interface HomeDao {
    void insertAll(HomeEntity... homeEntities);

    void deleteAll();

    HomeEntity getHome();
}
