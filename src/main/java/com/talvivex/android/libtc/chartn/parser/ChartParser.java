/*
 * Turns a chart data stream into KChartData and hands it to a ChartCallback on the main thread.
 * parse builds the shared price DecimalFormat and picks the list and map that entries go into. A
 * subclass's parseStream then fills them, and chartNative.calculateIndicators runs over the list
 * before the boll values are formatted. Subclasses share the static currentIndex, which they set
 * per record so a failure can name the record reached. They also share the moving-average helpers,
 * called after each append and cleared once the list is complete.
 */
package com.talvivex.android.libtc.chartn.parser;

import android.util.Log;
import android.util.SparseArray;

import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.ChartParser.ChartCallback;
import com.talvivex.android.libtc.chartn.ChartNative;
import com.talvivex.android.libtc.chartn.KChartData;
import com.talvivex.android.libtc.chartn.KChartView;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ThreadFunc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public abstract class ChartParser {
	/**
	 * Static, so every parser instance shares it; parse reads it after an exception to label the
	 * error message.
	 */
	static int currentIndex;
	/**
	 * Only the last entry gets a value: its close averaged with the period-1 closes before it,
	 * e.g. period 5 with closes 1,2,3,4,5 stores 3 as ma5. A list shorter than period is left
	 * unchanged, and a period other than 5, 10 or 20 is computed but stored nowhere.
	 */
	static void addMovingAverage(List<KChartData.Entry> entries, int period) {
		if (entries == null || entries.size() < period) {
			return;
		}
		int index = entries.size() - 1;
		KChartData.Entry entry = entries.get(index);
		float sum = entry.close;
		for (int i = 1; i < period; i++) {
			sum += entries.get(index - i).close;
		}
		float ma = sum / period;
		if (period == 5) {
			entry.setMa5(ma);
		} else if (period == 10) {
			entry.setMa10(ma);
		} else if (period == 20) {
			entry.setMa20(ma);
		}
	}
	/**
	 * The first period-1 entries had too few predecessors for addMovingAverage, so their average
	 * is set to NaN; the loop stops at the list size when the list is shorter.
	 */
	static void clearMovingAverage(List<KChartData.Entry> entries, int period){
		int maxIndex = period - 1;
		for (int i = 0; i < maxIndex && i <entries.size(); i++) {
			KChartData.Entry entry = entries.get(i);
			if (period == 5) {
				entry.setMa5(Float.NaN);
			} else if (period == 10) {
				entry.setMa10(Float.NaN);
			} else if (period == 20) {
				entry.setMa20(Float.NaN);
			}
		}
	}

	private static ChartNative chartNative = new ChartNative();

	public abstract ChartConfig.DataFormat getType();

	/**
	 * Returns without any callback if an argument is null. When parseStream throws, onError is
	 * posted, but the method still goes on to compute indicators and post onParsed with whatever
	 * entries were collected, so both callbacks can fire.
	 */
	public void parse(InputStream inputStream
			, final ChartConfig config
			, final ChartCallback callback) {
		if (inputStream == null || config == null || callback == null) {
			return;
		}
		// One 0 per decimal place, e.g. pricePrecision 2 gives ##0.00, so 3.14159 formats as 3.14
		// with HALF_UP rounding.
		String df = "##0.";
		for (int i = 0; i < config.pricePrecision; i++) {
			df += "0";
		}
		DecimalFormat decimalFormat = new DecimalFormat(df);
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		KChartView.setDecimalFormat(decimalFormat);
		KChartData.Entry.setDecimalFormat(decimalFormat);

		List<KChartData.Entry> chartEntries;
		SparseArray<KChartData.Entry> entryMap;
		// With showBias, entries accumulate in the config's list and map across calls, which lets
		// subclasses drop times already seen; otherwise a fresh list and no map are used.
		if (config.showBias) {
			if (config.entries == null) {
				config.entries = new ArrayList<>();
				config.entryMap=new SparseArray<>();
			}
			chartEntries = config.entries;
			entryMap = config.entryMap;
		} else {
			chartEntries = new ArrayList<>();
			entryMap = null;
		}

		InputStream chartIs = null;
		try {
			chartIs = config.showKdj ? new GZIPInputStream(inputStream) : inputStream;
			ErLog.d("chart, pd start: " + System.currentTimeMillis());
			parseStream(chartIs, config, chartEntries, entryMap, callback);
			ErLog.d("chart, pd end: " + System.currentTimeMillis());
			// With showBias the config already holds the list, so only the fresh list needs
			// storing.
			if (!config.showBias) {
				config.entries = chartEntries;
				config.entryMap = entryMap;
			}
		} catch (final Exception e) {
			// Copied into a final local so the posted Runnable can capture it.
			final int index = currentIndex;
			Log.w("ChartDataFunc", "Char data parse error: index " + index);
			ThreadFunc.postToMainThread(new Runnable() {
				@Override
				public void run() {
					callback.onError("Data index:" + index + "\n" + e.getMessage());
				}
			});
		} finally {
			// When the input was wrapped in GZIPInputStream, closing the wrapper also closes
			// inputStream.
			if (chartIs != null) {
				try {
					chartIs.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}

		final KChartData chartData = new KChartData();
		chartData.timeScale = config.pricePrecision;

		ErLog.d("chart, c start: " + System.currentTimeMillis());
		// Indicators are computed over the whole list, including entries kept from earlier calls
		// or reused from the callback.
		List<KChartData.Entry> ret = chartNative.calculateIndicators(chartEntries);
		ErLog.d("chart, c end: " + System.currentTimeMillis());

		for (KChartData.Entry entry : ret) {
			entry.boll_maStr = decimalFormat.format(entry.boll_ma);
			entry.boll_upStr = decimalFormat.format(entry.boll_up);
			entry.boll_dnStr = decimalFormat.format(entry.boll_dn);

			chartData.addEntry(entry, 0);
		}

		ErLog.d("chart, boll end: " + System.currentTimeMillis());

		ThreadFunc.postToMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onParsed(chartData);
			}
		});
	}

	/**
	 * Implementations append entries in stream order, put each into entryMap by its int timeMills
	 * when the map is non-null, and throw to report a failure.
	 */
	protected abstract void parseStream(InputStream inputStream
			, ChartConfig config
			, List<KChartData.Entry> chartEntries
			, SparseArray<KChartData.Entry> entryMap
			, ChartCallback callback)throws Exception;

	/**
	 * Reads until read returns 0 or -1 and returns the collected bytes; the input stream is left
	 * open for the caller.
	 */
	protected static byte[] readAll(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];

		int len;
		while ((len = inputStream.read(buffer)) > 0) {
			bos.write(buffer, 0, len);
		}

		bos.flush();
		byte[] ret = bos.toByteArray();
		bos.close();

		return ret;
	}
}
