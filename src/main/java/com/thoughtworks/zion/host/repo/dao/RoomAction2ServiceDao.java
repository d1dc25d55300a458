/*
 * Room DAO over the action-to-service mapping, shaped like the action-to-activity DAO. It offers
 * batch insert, delete and update that return ids or row counts, lookups by package, and a
 * package-plus-action lookup in both blocking and Flowable form.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomAction2Service;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomAction2ServiceDao {
    List<Long> insert(RoomAction2Service... services);

    List<Long> insert(List<RoomAction2Service> services);

    int delete(RoomAction2Service... services);

    int delete(List<RoomAction2Service> services);

    int update(RoomAction2Service... services);

    int update(List<RoomAction2Service> services);

    List<RoomAction2Service> queryByPackageName(String pluginPackageName);

    Flowable<List<RoomAction2Service>> queryByPackageNameAsync(String pluginPackageName);

    Flowable<RoomAction2Service> queryByPackageAndActionAsync(String pluginPackageName, String action);

    /**
     * Unlike the activity DAO's blocking lookup, this one needs the package name as well as the
     * action.
     */
    RoomAction2Service queryByPackageAndAction(String pluginPackageName, String action);
}
