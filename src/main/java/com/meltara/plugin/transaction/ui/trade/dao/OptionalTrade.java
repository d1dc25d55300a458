/*
 * Entity for the optionalTrade table; its fields come from TimestampedValue.
 */
package com.meltara.plugin.transaction.ui.trade.dao;

import com.meltara.plugin.transaction.ui.base.TimestampedValue;

public class OptionalTrade extends TimestampedValue {
}
