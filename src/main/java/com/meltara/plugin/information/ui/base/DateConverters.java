/*
 * Converts between epoch milliseconds and Date in both directions, passing null through unchanged;
 * HomeDaoImpl uses it for the start_time column.
 */
package com.meltara.plugin.information.ui.base;

import java.util.Date;

public class DateConverters {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

}
