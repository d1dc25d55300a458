/*
 * Room entity for the home table; it adds nothing to the id, start time and JSON value of
 * TimestampedRecord.
 */
package com.meltara.plugin.information.ui.home.dao;

import com.meltara.plugin.information.ui.base.TimestampedRecord;

public class HomeEntity extends TimestampedRecord {
}
