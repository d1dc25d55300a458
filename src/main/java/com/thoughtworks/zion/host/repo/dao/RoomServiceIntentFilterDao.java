/*
 * Declares the data-access contract for RoomServiceIntentFilter rows. It offers batch insert,
 * delete and update in varargs and list forms, returning ids or counts. It also offers lookups by
 * plugin package, optionally narrowed by component name, each either returned directly or
 * delivered through a Flowable.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomServiceIntentFilter;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomServiceIntentFilterDao {

    List<Long> insert(RoomServiceIntentFilter... infos);

    List<Long> insert(List<RoomServiceIntentFilter> infos);

    int delete(RoomServiceIntentFilter... infos);

    int delete(List<RoomServiceIntentFilter> infos);

    int update(RoomServiceIntentFilter... infos);

    int update(List<RoomServiceIntentFilter> infos);

    List<RoomServiceIntentFilter> queryByPackageName(String pluginPackageName);

    Flowable<List<RoomServiceIntentFilter>> queryByPackageNameAsync(String pluginPackageName);

    List<RoomServiceIntentFilter> queryByPackageNameAndComponentName(String packageName, String componentName);

    Flowable<List<RoomServiceIntentFilter>> queryByPackageNameAndComponentNameAsync(String packageName, String componentName);


}
