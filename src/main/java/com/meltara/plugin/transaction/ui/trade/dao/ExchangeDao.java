/*
 * Bulk inserts, clears and reads one row of the exchange table.
 */
package com.meltara.plugin.transaction.ui.trade.dao;

public interface ExchangeDao {
    void insert(Exchange... exchange);

    void deleteAll();

    Exchange getFirst();
}
