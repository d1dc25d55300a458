/*
 * Declares data access for receiver intent filters. Inserts return new row ids, while deletes and
 * updates return affected row counts, each in varargs and list forms. Lookups by package alone or
 * by package and component come as a blocking list or a Flowable.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomReceiverIntentFilter;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomReceiverIntentFilterDao {

    List<Long> insert(RoomReceiverIntentFilter... receiverIntentFilters);

    List<Long> insert(List<RoomReceiverIntentFilter> receiverIntentFilters);

    int delete(RoomReceiverIntentFilter... receiverIntentFilters);

    int delete(List<RoomReceiverIntentFilter> receiverIntentFilters);

    int update(RoomReceiverIntentFilter... receiverIntentFilters);

    int update(List<RoomReceiverIntentFilter> receiverIntentFilters);

    List<RoomReceiverIntentFilter> queryByPackageNameAndComponentName(String packageName, String componentName);

    Flowable<List<RoomReceiverIntentFilter>> queryByPackageNameAndComponentNameAsync(String packageName, String componentName);

    List<RoomReceiverIntentFilter> queryByPackageName(String packageName);

    Flowable<List<RoomReceiverIntentFilter>> queryByPackageNameAsync(String packageName);
}
