/*
 * Bulk inserts, clears and reads one row of the optionalTrade table.
 */
package com.meltara.plugin.transaction.ui.trade.dao;

public interface OptionalTradeDao {
    void insert(OptionalTrade... optionalTrade);

    void deleteAll();

    OptionalTrade getFirst();
}
