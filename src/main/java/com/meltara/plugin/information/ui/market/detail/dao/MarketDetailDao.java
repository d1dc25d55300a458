/*
 * Cache access for market detail entries, stored as ExclusiveDetailCacheEntity rows and looked up
 * by market id.
 */
package com.meltara.plugin.information.ui.market.detail.dao;

import com.meltara.plugin.information.ui.exclusive.detail.cache.ExclusiveDetailCacheEntity;

public interface MarketDetailDao {
	
	ExclusiveDetailCacheEntity loadByMarketId(String marketId);

	void insert(ExclusiveDetailCacheEntity... items);
}
