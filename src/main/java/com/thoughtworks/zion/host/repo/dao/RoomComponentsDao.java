/*
 * Declares the operations on components rows: inserts that return row ids, deletes and updates
 * that return counts, and blocking or Flowable reads of all rows or of one row by plugin package
 * name.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomComponents;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomComponentsDao {

    List<Long> insert(RoomComponents... components);

    int delete(RoomComponents... components);

    int update(RoomComponents... components);

    List<RoomComponents> queryAll();

    Flowable<List<RoomComponents>> queryAllAsync();

    RoomComponents queryByPluginPackageName(String pluginPackageName);

    Flowable<RoomComponents> queryByPluginPackageNameAsync(String pluginPackageName);

}
