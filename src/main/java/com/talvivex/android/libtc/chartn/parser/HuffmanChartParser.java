/*
 * Decodes a binary stream of Huffman-coded text records into chart entries. The stream starts with
 * a 4-byte big-endian record count. Each record then holds a 4-byte time key, a 4-byte bit length
 * and that many bits packed into bytes. The bits are expanded to a '0'/'1' string, trimmed to the
 * bit length and passed to HuffmanDecoder. The first record gives the base price and date that
 * later records are read relative to.
 */
package com.talvivex.android.libtc.chartn.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.ChartParser.ChartCallback;
import com.talvivex.android.libtc.chartn.HuffmanDecoder;
import com.talvivex.android.libtc.chartn.KChartData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class HuffmanChartParser extends ChartParser {
	/**
	 * Takes the first '#'-separated field as the base price; an empty or null line gives 0.
	 */
	private static float parseBasePrice(String line) {
		float base = 0;
		if (!TextUtils.isEmpty(line)) {
			String[] words = line.split("#");
			base = KChartData.Entry.parseFloatAt(words, 0, "cannot find basePrice from: " + line);
		}
		return base;
	}

	/**
	 * Big-endian combination where (b+256)%256 maps a signed byte such as -1 to 255, so {0,0,1,0}
	 * gives 256. An array of any length other than 4 gives 0.
	 */
	private static int bytesToInt(byte[] b) {
		if (b == null) {
			return 0;
		}
		int buf = 0;
		if (b.length == 4) {
			buf = (((b[0] + 256) % 256) << 24) + (((b[1] + 256) % 256) << 16)
					+ (((b[2] + 256) % 256) << 8) + ((b[3] + 256) % 256);
		}
		return buf;
	}

	/**
	 * Separators are inserted from the right end first so the earlier offsets stay valid:
	 * yyyyMMddHHmmss becomes yyyy-MM-dd HH:mm:ss. Fewer than seven fields gives null.
	 */
	private static Date parseDate(String line) {
		Date dt = null;
		// words[6] holds yyyyMMddHHmmss
		if (!TextUtils.isEmpty(line)) {
			String[] words = line.split("#");
			if (words.length > 6) {
				StringBuilder sb = new StringBuilder(words[6]);
				KChartData.Entry.insertAt(sb, 12, ":");
				KChartData.Entry.insertAt(sb, 10, ":");
				KChartData.Entry.insertAt(sb, 8, " ");
				KChartData.Entry.insertAt(sb, 6, "-");
				KChartData.Entry.insertAt(sb, 4, "-");
				dt = KChartData.Entry.parseDateTime(sb.toString());
			}
		}
		return dt;
	}

	@Override
	public ChartConfig.DataFormat getType() {
		return ChartConfig.DataFormat.HuffmanTree;
	}

	@Override
	protected void parseStream(InputStream inputStream, ChartConfig config, List<KChartData.Entry> chartEntries, SparseArray<KChartData.Entry> entryMap, ChartCallback callback) throws Exception {
		// The whole stream is buffered first so the reads below come from a byte array.
		InputStream is = new ByteArrayInputStream(readAll(inputStream));
		byte[] buffer = new byte[4];
		int tempLength = is.read(buffer);
		if (tempLength <= 0) {
			throw new IOException("Cannot read FCount bytes.");
		}

		int fCount = bytesToInt(buffer);
		Date baseDate = null;
		float basePrice = 0;
		for (int i = 0; i < fCount; i++) {
			currentIndex=i;
			buffer = new byte[4];
			// If the count promises more records than the stream holds, read returns -1 and each
			// remaining iteration is skipped.
			if (is.read(buffer) < 0) {
				continue;
			}

			int timeKey = bytesToInt(buffer);
			buffer = new byte[4];
			if (is.read(buffer) < 0) {
				continue;
			}
			int bitLength = bytesToInt(buffer);
			byte[] bytes = new byte[1024];
			int realBytesLen;

			// Bit length rounded up to whole bytes, e.g. 13 bits need 2 bytes; realBytesLen is how
			// many were actually read.
			if ((bitLength % 8) == 0) {
				realBytesLen = is.read(bytes, 0, bitLength / 8);
			} else {
				realBytesLen = is.read(bytes, 0, bitLength / 8 + 1);
			}

			// Each byte becomes eight characters, most significant bit first; adding 48 to 0 or 1
			// gives '0' or '1'.
			byte[] data = new byte[realBytesLen * 8];

			for (int j = 0; j < realBytesLen; j++) {
				byte b = bytes[j];
				for (int k = 0; k < 8; k++) {
					byte tmp = (byte) ((b >> (7 - k)) & 1);
					data[j * 8 + k] = (byte) (tmp + 48);
				}
			}

			String Ck = new String(data, "UTF-8");

			// A short read yields fewer bits than bitLength, so that record is skipped.
			if (bitLength > Ck.length()) {
				continue;
			}
			Ck = Ck.substring(0, bitLength);
			Ck = HuffmanDecoder.getInstance().decode(Ck);
			if (i == 0) {
				basePrice = parseBasePrice(Ck);
				baseDate = parseDate(Ck);
			}
			//if the callback already knows this record, reuse its entry instead of parsing it
			if (callback != null) {
				// A reused entry supplies its own time key and is added without moving averages.
				KChartData.Entry entry = callback.findEntry(Ck);
				if (entry != null) {
					timeKey = (int)entry.timeMills;
					//if timeGradient shown and loaded from cache, ignore duplicated records;
					if (config.showTimeGradient&&entryMap != null && entryMap.indexOfKey(timeKey) >= 0) {
						continue;
					}
					chartEntries.add(entry);
					if (entryMap != null) {
						entryMap.put((int)entry.timeMills, entry);
					}
					continue;
				}
			}
			KChartData.Entry entry = new KChartData.Entry();
			// Only the first record is parsed absolutely; the others use the base price and date
			// taken from it.
			if (i == 0) {
				basePrice = parseBasePrice(Ck);
				baseDate = parseDate(Ck);
				entry.setFromCsv(Ck, basePrice, baseDate, config);
			} else {
				entry.setFromCsvRelative(Ck, basePrice, baseDate, config);
			}

			// The entry's own time replaces the key read from the stream.
			timeKey = (int)entry.timeMills;
			//if timeGradient shown and loaded from cache, ignore duplicated records;
			if (config.showTimeGradient&&entryMap != null && entryMap.indexOfKey(timeKey) >= 0) {
				continue;
			}
			chartEntries.add(entry);
			if (entryMap != null) {
				entryMap.put((int)entry.timeMills, entry);
			}
			
			// Averages are added right after the append, so they cover the new last entry.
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
		
		// Leading entries that lacked a full window are reset to NaN.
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
