/*
 * Contract for storing, clearing and reading back exclusive records.
 */
package com.meltara.plugin.information.ui.exclusive.dao;

public interface ExclusiveDao {
    void insertAll(ExclusiveRecord... records);

    void deleteAll();

    ExclusiveRecord loadFirst();
}
