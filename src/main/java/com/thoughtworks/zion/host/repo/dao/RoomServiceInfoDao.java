/*
 * Declares write and read operations for RoomServiceInfo records: batch inserts returning ids,
 * deletes and updates returning counts, and lookups by package, or package and component name,
 * each offered as a direct call and as a Flowable.
 */
package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomServiceInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface RoomServiceInfoDao {

	List<Long> insert(RoomServiceInfo... serviceInfo);

	List<Long> insert(List<RoomServiceInfo> serviceInfos);

	int delete(RoomServiceInfo... serviceInfo);

	int delete(List<RoomServiceInfo> serviceInfos);

	int update(RoomServiceInfo... serviceInfo);

	int update(List<RoomServiceInfo> serviceInfos);

	List<RoomServiceInfo> queryByPackageName(String srcPackageName);

	Flowable<List<RoomServiceInfo>> queryByPackageNameAsync(String srcPackageName);

	RoomServiceInfo queryByPackageAndName(String srcPackageName, String componentName);

	Flowable<RoomServiceInfo> queryByPackageAndNameAsync(String srcPackageName, String componentName);

}
