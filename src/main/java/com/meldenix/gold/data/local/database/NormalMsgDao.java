package com.meldenix.gold.data.local.database;

import java.util.List;

/**
 * Access to table_normal_msg, implemented by NormalMsgDao_Impl and created once per database.
 */
public interface NormalMsgDao {

    void insertAll(List<NormalMsgEntity> list);

    void updateAll(NormalMsgEntity... item);

    void markReadByType(int type);

    List<NormalMsgEntity> getPageBefore(int type, long timeBoundary, int size);

    NormalMsgEntity getByMsgId(long id);

    int countUnreadByType(int type);

    int countUnread();
}
