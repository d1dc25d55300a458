/*
 * Declares the data access contract for receiver info rows: batch insert, delete and update taking
 * varargs or a list, plus package and package-and-name lookups, each offered synchronously and as
 * an RxJava Flowable.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomReceiverInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomReceiverInfoDao {
    List<Long> insert(RoomReceiverInfo... receiverInfo);

    List<Long> insert(List<RoomReceiverInfo> receiverInfo);

    int delete(RoomReceiverInfo... receiverInfo);

    int delete(List<RoomReceiverInfo> receiverInfo);

    int update(RoomReceiverInfo... receiverInfo);

    int update(List<RoomReceiverInfo> receiverInfo);

    List<RoomReceiverInfo> queryByPackage(String packageName);

    Flowable<List<RoomReceiverInfo>> queryByPackageAsync(String packageName);

    RoomReceiverInfo queryByPackageAndName(String packageName, String name);

    Flowable<RoomReceiverInfo> queryByPackageAndNameAsync(String packageName, String name);
}
