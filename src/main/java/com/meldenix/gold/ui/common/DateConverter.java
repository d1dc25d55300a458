/*
 * Converts between Date and epoch milliseconds in both directions, with null mapping to null.
 */
package com.meldenix.gold.ui.common;

import java.util.Date;

public class DateConverter {

    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
