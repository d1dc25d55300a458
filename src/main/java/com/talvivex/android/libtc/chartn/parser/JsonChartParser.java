/*
 * Reads the whole stream as a JSON object and turns each object in its "bdata" array into a chart
 * entry. Items for which setFromJson returns false are skipped. Each accepted entry is keyed by
 * time, deduplicated and given moving averages as in the other parsers.
 */
package com.talvivex.android.libtc.chartn.parser;

import android.util.SparseArray;

import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.ChartParser.ChartCallback;
import com.talvivex.android.libtc.chartn.KChartData;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonChartParser extends ChartParser {
	@Override
	public ChartConfig.DataFormat getType() {
		return ChartConfig.DataFormat.Json;
	}

	@Override
	protected void parseStream(InputStream inputStream, ChartConfig config, List<KChartData.Entry> chartEntries, SparseArray<KChartData.Entry> entryMap, ChartCallback callback) throws Exception {
		// The bytes are decoded with the platform default charset.
		String jsonString = new String(readAll(inputStream));
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONArray jsonArray = jsonObject.optJSONArray("bdata");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			// The array position is recorded, so items skipped by setFromJson still count.
			currentIndex=i;
			JSONObject item = jsonArray.optJSONObject(i);
			KChartData.Entry entry = new KChartData.Entry();
			if (entry.setFromJson(item, config)) {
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
		}
		// Clears the averages of the leading entries once all items are in.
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
