/*
 * Declares inserts, deletes and updates of RoomPluginInfo values, each taking varargs or a List,
 * plus blocking and Flowable reads of all entries or of the one entry with a given package name.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomPluginInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomPluginInfoDao {

    List<Long> insert(RoomPluginInfo... pluginInfos);

    List<Long> insert(List<RoomPluginInfo> pluginInfos);

    int delete(RoomPluginInfo... pluginInfos);

    int delete(List<RoomPluginInfo> pluginInfos);

    int update(RoomPluginInfo... pluginInfos);

    int update(List<RoomPluginInfo> pluginInfos);

    List<RoomPluginInfo> queryAll();

    Flowable<List<RoomPluginInfo>> queryAllAsync();

    RoomPluginInfo queryByPackageName(String packageName);

    Flowable<RoomPluginInfo> queryByPackageNameAsync(String packageName);
}
