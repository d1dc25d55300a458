/*
 * Row type for fast_news; its id, startTime and value fields are inherited.
 */
package com.meltara.plugin.information.ui.choice.fast.dao;

import com.meltara.plugin.information.ui.base.TimestampedRecord;

public class FastNewsEntity extends TimestampedRecord {
}
