/*
 * Room row type for the home cache. It declares nothing itself; the index, createdAt and json
 * fields used by HomeDaoImpl come from CacheEntry.
 */
package com.meldenix.gold.ui.home.db;

import com.meldenix.gold.ui.common.CacheEntry;

public class HomeEntity extends CacheEntry {
}
