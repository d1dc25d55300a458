/*
 * Converts between nullable epoch-millisecond Long values and Date objects, and passes null
 * through unchanged in both directions.
 */
package com.meltara.plugin.transaction.ui.base;

import java.util.Date;

public class DateConverter {

    public static Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toLong(Date value) {
        return value == null ? null : value.getTime();
    }
}
