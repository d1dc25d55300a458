/*
 * Access contract for the exclusive detail cache: store entities, and fetch one by its exclusive
 * ID.
 */
package com.meltara.plugin.information.ui.exclusive.detail.cache;

public interface ExclusiveDetailDao {
    /**
     * 将传入的客户端接口实体对象存入数据库中
     */
    void insert(ExclusiveDetailEntity... entity);

    ExclusiveDetailEntity findByExclusiveId(String id);
}
