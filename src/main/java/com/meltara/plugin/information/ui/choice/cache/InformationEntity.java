package com.meltara.plugin.information.ui.choice.cache;

import com.meltara.plugin.information.ui.base.TimestampedRecord;

/**
 * 缓存
 */
public class InformationEntity extends TimestampedRecord {

}
