/*
 * Formats nullable Double amounts as Locale.CHINA currency text with the symbol removed and capped
 * at 16 characters; null becomes "". formatSignedMoney prefixes "+" only to positive values, and
 * stringOrEmpty swaps empty or null text for a resource placeholder.
 */
package com.meldenix.gold.common.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldenix.gold.common.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class MoneyFormatKt {

	public static String formatMoney(@Nullable Double price) {
		return formatMoneyTruncated(price, 16);
	}

	public static String formatSignedMoney(@Nullable Double price) {
		String priceString = formatMoney(price);
		return price != null && price.doubleValue() > 0.0D ? "+" + priceString : priceString;
	}

	// Formats without currency symbol; when longer than maxLen the decimals are cut
	private static String formatMoneyTruncated(@Nullable Double price, int maxLen) {
		String formatted;
		if (price == null) {
			formatted = "";
		} else {
			DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.CHINA);
			DecimalFormatSymbols symb = formatter.getDecimalFormatSymbols();
			symb.setCurrencySymbol("");
			formatter.setDecimalFormatSymbols(symb);
			String result = formatter.format(price).trim();
			// trim() only strips characters up to U+0020, so a leading no-break space left where
			// the symbol stood is removed here.
			if (result.startsWith("\u00a0")) {
				result = result.substring(1, result.length());
			}

			if (result.length() > maxLen) {
				int pos = result.lastIndexOf(46);
				// If there is no '.', an over-long result is returned whole.
				if (pos >= 0) {
					// One character over keeps a single decimal, e.g. 12,345,678,901.23 (17 chars)
					// becomes 12,345,678,901.2; anything longer drops the fraction, so
					// 123,456,789,012.34 becomes 123,456,789,012.
					if (result.length() == maxLen + 1) {
						result = result.substring(0, pos + 2);
					} else {
						result = result.substring(0, pos);
					}
				}
			}

			formatted = result;
		}

		return formatted;
	}

	public static String stringOrEmpty(Context context, @Nullable String value) {
		String result;
		if (TextUtils.isEmpty(value)) {
			result = context.getString(R.string.empty_resources);
		} else {
			result = value;
		}

		return result;
	}
}
