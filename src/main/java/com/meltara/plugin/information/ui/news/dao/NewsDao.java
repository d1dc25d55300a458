package com.meltara.plugin.information.ui.news.dao;

/**
 * Cache access for the `news` table.
 */
public interface NewsDao {
}
