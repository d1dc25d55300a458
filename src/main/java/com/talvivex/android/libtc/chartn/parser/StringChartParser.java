/*
 * Parses a text payload of '#'-separated header fields: field 2 is a time string, field 3 a base
 * price and field 5 a list of records separated by '$'. Each record is parsed by parseWithPattern
 * against that time and base, then appended, keyed by time and given moving averages as in the
 * other parsers.
 */
package com.talvivex.android.libtc.chartn.parser;

import android.util.SparseArray;

import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.ChartParser.ChartCallback;
import com.talvivex.android.libtc.chartn.KChartData;

import java.io.InputStream;
import java.util.List;

public class StringChartParser extends ChartParser {
	@Override
	public ChartConfig.DataFormat getType() {
		return ChartConfig.DataFormat.String;
	}

	@Override
	protected void parseStream(InputStream inputStream, ChartConfig config, List<KChartData.Entry> chartEntries, SparseArray<KChartData.Entry> entryMap, ChartCallback callback) throws Exception {
		String text = new String(readAll(inputStream));
		// Fewer than six '#' fields, or a non-numeric base, throws, and parse reports it through
		// onError.
		String[] chartMetaArray = text.split("#");
		String time = chartMetaArray[2];
		float base = Float.parseFloat(chartMetaArray[3]);
		// The '$' is escaped because split takes a regular expression.
		String[] chartEntryArray = chartMetaArray[5].split("\\$");
		int length = chartEntryArray.length;

		for (int i = 0; i < length; i++) {
			// Records the record position so a failure in parseWithPattern can be reported with
			// it.
			currentIndex=i;
			KChartData.Entry entry = new KChartData.Entry();
			entry.parseWithPattern(config, time, base, chartEntryArray[i]);

			int timeKey = (int)entry.timeMills;
			//if timeGradient shown and loaded from cache, ignore duplicated records;
			if (config.showTimeGradient&&entryMap != null && entryMap.indexOfKey(timeKey) >= 0) {
				continue;
			}
			chartEntries.add(entry);
			if (entryMap != null) {
				entryMap.put((int)entry.timeMills, entry);
			}
			
			if (config.showGrid) {
				addMovingAverage(chartEntries, 5);
			}
			if (config.showVolume) {
				addMovingAverage(chartEntries, 10);
			}
			if (config.showMacd) {
				addMovingAverage(chartEntries, 20);
			}
		}
		// Clears the averages of the leading entries once all records are in.
		if (config.showGrid) {
			clearMovingAverage(chartEntries, 5);
		}
		if (config.showVolume) {
			clearMovingAverage(chartEntries, 10);
		}
		if (config.showMacd) {
			clearMovingAverage(chartEntries, 20);
		}
	}
}
