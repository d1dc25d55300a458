package com.thoughtworks.zion.host.repo.dao;

import com.thoughtworks.zion.host.repo.table.RoomProviderInfo;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Reads and writes of stored ProviderInfo rows. A lookup by package name returns every provider of
 * one plugin; the other lookups return at most one row.
 */
public interface RoomProviderInfoDao {

    /**
     * insert one or more ProviderInfo
     */
    List<Long> insert(RoomProviderInfo... roomProviderInfos);

    /**
     * List form of the varargs insert above, with one returned id per element.
     */
    List<Long> insert(List<RoomProviderInfo> providerInfos);

    /**
     * delete one or more ProviderInfo
     */
    int delete(RoomProviderInfo... providerInfos);

    int delete(List<RoomProviderInfo> providerInfos);

    /**
     * update one or more ProviderInfo
     */
    int update(RoomProviderInfo... providerInfos);

    int update(List<RoomProviderInfo> providerInfos);

    /**
     * query ProviderInfo by plugin's packageName
     */
    List<RoomProviderInfo> queryByPackageName(String packageName);

    /**
     * query ProviderInfo by plugin's packageName
     */
    Flowable<List<RoomProviderInfo>> queryByPackageNameAsync(String packageName);

    /**
     * query ProviderInfo by plugin's packageName and name
     */
    RoomProviderInfo queryByPackageAndName(String packageName, String name);

    /**
     * query ProviderInfo by plugin's packageName and name
     */
    Flowable<RoomProviderInfo> queryByPackageAndNameAsync(String packageName,String name);


    /**
     * query ProviderInfo by authority
     */
    RoomProviderInfo queryByAuthority(String authority);


    /**
     * query ProviderInfo by authority
     */
    Flowable<RoomProviderInfo> queryByAuthorityAsync(String authority);

}
