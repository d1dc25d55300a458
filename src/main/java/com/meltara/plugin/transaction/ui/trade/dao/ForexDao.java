/*
 * Inserts single rows into, clears and reads one row of the forex table.
 */
package com.meltara.plugin.transaction.ui.trade.dao;

public interface ForexDao {
    void insert(Forex forex);

    void deleteAll();

    Forex getFirst();
}
