/*
 * Record type for exclusi rows, with every field inherited from TimestampedRecord.
 */
package com.meltara.plugin.information.ui.exclusive.dao;

import com.meltara.plugin.information.ui.base.TimestampedRecord;

public class ExclusiveRecord extends TimestampedRecord {}
