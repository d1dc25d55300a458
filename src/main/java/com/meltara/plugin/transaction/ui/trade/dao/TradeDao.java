/*
 * Bulk inserts, clears and reads one row of the trade table.
 */
package com.meltara.plugin.transaction.ui.trade.dao;

public interface TradeDao {
    void insert(Trade... trade);

    void deleteAll();

    Trade getFirst();
}
