/*
 * Declares batch insert, delete and update for activity intent filters, with lookups by plugin
 * package or by package plus component name. Each lookup has a blocking form and a Flowable form.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomActivityIntentFilter;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomActivityIntentFilterDao {

    List<Long> insert(RoomActivityIntentFilter... filters);

    List<Long> insert(List<RoomActivityIntentFilter> filters);

    int delete(RoomActivityIntentFilter... filters);

    int delete(List<RoomActivityIntentFilter> filters);

    int update(RoomActivityIntentFilter... filters);

    int update(List<RoomActivityIntentFilter> filters);

    List<RoomActivityIntentFilter> queryByPackageName(String packageName);

    /**
     * Returns a List, so one component can have several filters.
     */
    List<RoomActivityIntentFilter> queryByPackageNameAndComponentName(String packageName, String name);

    Flowable<List<RoomActivityIntentFilter>> queryByPackageNameAndComponentNameAsync(String packageName, String name);

    Flowable<List<RoomActivityIntentFilter>> queryByPackageNameAsync(String packageName);
}
