/*
 * Storage contract for home cache rows: bulk insert, clear all, and read a single row.
 */
package com.meldenix.gold.ui.home.db;

public interface HomeDao {

    void insertAll(HomeEntity... entities);

    void deleteAll();

    HomeEntity findFirst();

}
