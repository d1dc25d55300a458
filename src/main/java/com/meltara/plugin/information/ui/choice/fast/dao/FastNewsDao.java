/*
 * Storage contract for fast_news rows: read one row, bulk insert, clear.
 */
package com.meltara.plugin.information.ui.choice.fast.dao;

public interface FastNewsDao {

    FastNewsEntity getLatest();

    void insert(FastNewsEntity... posts);

    void deleteAll();

}
