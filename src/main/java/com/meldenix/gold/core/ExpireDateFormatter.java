/*
 * Turns a coupon's expiry timestamp into a year-month-day display string. A missing or empty
 * expiry, or any parse error, yields an empty builder; otherwise the parsed time is shifted by a
 * fixed offset before formatting.
 */
package com.meldenix.gold.core;

import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.data.model.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ExpireDateFormatter{

    public static final StringBuilder formatExpireDate(Coupon coupon) {
        // The trailing Z is matched as a literal, so the text is read in the device's default time
        // zone, not as UTC.
        SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date formatDate = null;

        try {
            CharSequence expireAt = coupon.getExpireAt();
            boolean isEmpty = false;
            if(expireAt == null || expireAt.length() == 0) {
                isEmpty = true;
            }

            if(isEmpty) {
                return new StringBuilder();
            }

            formatDate = originFormat.parse(coupon.getExpireAt());
            // A time late in the day can cross into the next day after this shift, which changes
            // the displayed date.
            long expiredTime = formatDate.getTime() + 28800000L;
            formatDate = originFormat.parse(originFormat.format(new Date(expiredTime)));
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }

        if(formatDate == null) {
            return new StringBuilder();
        }

        String formatted = format.format(formatDate);
        StringBuilder builder = new StringBuilder();
        return builder.append(formatted);
    }
}
