/*
 * Declares batch insert, delete and update in varargs and List forms, plus lookups by plugin
 * package name or by package and name. Each lookup comes in a blocking form and a Flowable form,
 * and RoomActivityInfoDao_Impl implements them over activity_info.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomActivityInfo;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 插件的 ActivityInfo
 */
public interface RoomActivityInfoDao {

    List<Long> insert(RoomActivityInfo... infos);

    List<Long> insert(List<RoomActivityInfo> infos);

    int delete(RoomActivityInfo... infos);

    int delete(List<RoomActivityInfo> infos);

    int update(RoomActivityInfo... infos);

    int update(List<RoomActivityInfo> infos);

    List<RoomActivityInfo> queryByPackageName(String packageName);

    Flowable<List<RoomActivityInfo>> queryByPackageNameAsync(String packageName);

    RoomActivityInfo queryByPackageAndName(String packageName, String name);

    Flowable<RoomActivityInfo> queryByPackageAndNameAsync(String packageName, String name);
}
