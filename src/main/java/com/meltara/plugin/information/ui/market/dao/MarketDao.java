/*
 * Operations on the market table: read one row, insert or replace rows, and clear them all.
 */
package com.meltara.plugin.information.ui.market.dao;

public interface MarketDao {
	
	Market loadMarket();

	void insert(Market... items);

	void deleteAll();
}
