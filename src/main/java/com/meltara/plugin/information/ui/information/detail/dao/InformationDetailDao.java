package com.meltara.plugin.information.ui.information.detail.dao;

/**
 * Cache access for the `information_details` table.
 */
public interface InformationDetailDao {
}
