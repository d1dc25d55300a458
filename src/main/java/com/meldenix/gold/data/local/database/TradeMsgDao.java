package com.meldenix.gold.data.local.database;

import java.util.List;

/**
 * Implemented by TradeMsgDaoImpl, created once per database in MsgDatabase_Impl.
 */
public interface TradeMsgDao {
    void insertAll(List<TradeMsg> list);

    void updateAll(TradeMsg... item);

    void markAllReadByUserId(String userId);

    List<TradeMsg> getPageBefore(String userId, long timeBoundary, int size);

    TradeMsg getByMsgId(long id);

    int countByUserId(String userId);
}
