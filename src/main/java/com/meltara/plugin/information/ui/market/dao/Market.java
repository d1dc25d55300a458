/*
 * Row type for the market table; its id, startTime and value fields are inherited.
 */
package com.meltara.plugin.information.ui.market.dao;

import com.meltara.plugin.information.ui.base.TimestampedRecord;

public class Market extends TimestampedRecord {

}
