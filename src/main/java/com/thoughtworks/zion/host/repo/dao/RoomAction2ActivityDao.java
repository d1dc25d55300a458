/*
 * Room DAO over the action_2_activity table, which maps an intent action to an activity name
 * within a plugin package. It offers batch insert, delete and update, blocking lookups by package
 * or by action, and Flowable variants that re-query when the table changes.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomAction2Activity;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomAction2ActivityDao {
    List<Long> insert(RoomAction2Activity... activitys);

    List<Long> insert(List<RoomAction2Activity> activitys);

    int delete(RoomAction2Activity... activitys);

    int delete(List<RoomAction2Activity> activitys);

    int update(RoomAction2Activity... activitys);

    int update(List<RoomAction2Activity> activitys);

    List<RoomAction2Activity> queryByPackageName(String pluginPackageName);

    Flowable<List<RoomAction2Activity>> queryByPackageNameAsync(String pluginPackageName);

    RoomAction2Activity queryByAction(String action);

    Flowable<RoomAction2Activity> queryByPackageAndActionAsync(String pluginPackageName, String action);
}
