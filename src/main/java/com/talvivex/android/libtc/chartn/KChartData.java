/*
 * Holds an ordered list of candle entries and derives from them the value ranges the chart draws
 * against. Entries are filled by one of the Entry parsers (tagged pattern text, Split-separated
 * text, relative text or JSON), which turn scaled integer prices into floats using
 * ChartConfig.pricePrecision and set the time and label text; addEntry puts each one at the front
 * or the back. computeRange then scans a window of entries to set the price, indicator and volume
 * extremes and, for the time chart, a span centred on the last open. getPrice reads maxValue and
 * minValue, so its result depends on the latest computeRange call. The entry list logs failed
 * reads and returns a shared blank Entry instead of throwing.
 */
package com.talvivex.android.libtc.chartn;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.talvivex.android.libtc.common.ErLog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;

public class KChartData {
	
	/**
	 * Backed by SafeEntryList, so get with a bad index logs and returns placeholderEntry rather
	 * than throwing.
	 */
	public LinkedList<KChartData.Entry> entries;
	/**
	 * maxValue and minValue are the main-panel extremes over candles plus the active MA or BOLL
	 * lines; maxHigh and minLow are candle-only extremes with their indices.
	 */
	public float maxValue;
	public float maxHigh;
	public float minLow;
	public int maxHighIndex;
	public int minLowIndex;
	public float minValue;

	/**
	 * The last entry reports its open. Any other entry reports maxValue when maxValue minus its
	 * high is at most epsilon, minValue when its low minus minValue is, and otherwise its close.
	 * An index at or past the end returns 0. Example: with maxValue 10.5, an entry whose high is
	 * 10.5 returns 10.5 rather than its close.
	 */
	public float getPrice(int index) {
		float result = 0;
		int length = entries.size();
		if(length <= index) {
			return result;
		} else {
			length = length-1;
			if(index == length) {
				result = entries.get(length).open;
			} else {
				if(maxValue-entries.get(index).high <= epsilon) {
					result = maxValue;
				} else if(entries.get(index).low-minValue <= epsilon) {
					result = minValue;
				} else {
					result = entries.get(index).close;
				}
			}
		}
		return result;
	}

	/**
	 * Candle-only low and high over the window and where they occur; in Time mode an equal value
	 * moves the index to the later entry, while other modes keep the first one.
	 */
	public float maxPrice;
	public float minPrice;
	public int minPriceIndex;
	public int maxPriceIndex;
	public float maxVolume;
	public float maxMacd;
	public float maxKdj;
	/**
	 * Largest absolute value among KDJ readings below epsilon, kept apart from maxKdj, which the
	 * remaining readings compete for; maxBiasMagnitude does the same for BIAS.
	 */
	public float maxKdjMagnitude;
	public float maxRsi;
	public float maxBias;
	public float maxBiasMagnitude;
	public MainIndicator mainIndicator;
	/**
	 * Vertical bounds computeRange sets for the main panel: maxValue and minValue in general, or a
	 * span centred on lastOpen for the time chart.
	 */
	public float chartTop;
	public float chartBottom;
	/**
	 * Chooses the padding constants computeRange uses for the time chart; 4 and 1 each have their
	 * own set, and any other value uses the default set.
	 */
	public int timeScale;
	public float lastOpen;
	/**
	 * Tolerance for float comparisons; MA and BOLL values at or below it are also left out of the
	 * range scan.
	 */
	static float epsilon = 0.0000001f;

	public KChartData() {
		entries = new SafeEntryList<>();
		maxValue = 0;
		maxHigh = 0;
		minLow = 0;
		minValue = 0;
		maxPrice = 0;
		minPrice = 0;
		mainIndicator = MainIndicator.Ma;
	}

	/**
	 * Scans entries from range1Start to range1End inclusive and rebuilds the extremes; a range1End
	 * of 0 or one past the list is replaced by the last index. The maxima start at
	 * -Float.MAX_VALUE and the minima at Float.MAX_VALUE, so an empty window leaves those starting
	 * values in place. range1Start is used as given, and an index past the end reads
	 * placeholderEntry, whose fields are all zero.
	 */
	public void computeRange(int range1Start, int range1End, ChartConfig cfg) {
		// offset applied when the extreme lies too close to the last open
		float shiftValue = 0.2f;
		// half height of the range when the whole range is too small
		float halfRangeValue = 0.0002f;
		// Margin added to the time-chart half-span before it is rounded; toPaddingValue and
		// dwPaddingValue get their values only in the Time branch below.
		float fromPaddingValue = 0.005f;
		float toPaddingValue;
		float dwPaddingValue;
		if (range1End == 0 || range1End >= entries.size()) {
			range1End = entries.size() - 1;
		}
		minValue = Float.MAX_VALUE;
		minLow = Float.MAX_VALUE;
		maxValue = -Float.MAX_VALUE;
		maxHigh = -Float.MAX_VALUE;
		maxVolume = -Float.MAX_VALUE;
		maxMacd = -Float.MAX_VALUE;
		maxKdj = -Float.MAX_VALUE;
		maxRsi = -Float.MAX_VALUE;
		maxBias = -Float.MAX_VALUE;
		minPrice = Float.MAX_VALUE;
		maxPrice = -Float.MAX_VALUE;
		for (int i = range1Start; i <= range1End; i++) {
			Entry e = entries.get(i);

			// Time mode compares with a tolerance, so equal lows or highs move the index to the
			// latest entry; other modes use strict comparisons and keep the first occurrence.
			if(mainIndicator== MainIndicator.Time) {
				if(e.low-minPrice<epsilon&&i<=range1End) {
					minPrice = e.low;
					minPriceIndex = i;
				}
				if(maxPrice-e.high<epsilon&&i<=range1End) {
					maxPrice = e.high;
					maxPriceIndex = i;
				}
			} else {
				if(e.low<minPrice&&i<=range1End) {
					minPrice = e.low;
					minPriceIndex = i;
				}
				if(e.high>maxPrice&&i<=range1End) {
					maxPrice = e.high;
					maxPriceIndex = i;
				}
			}


			// minValue takes every candle low plus, for Ma or Boll, only indicator values above
			// epsilon, so zero (unset) indicator values do not pull the bottom down to 0.
			if(e.low<minValue) {
				minValue = e.low;
			}
			if(e.low<minLow&&i<=range1End) {
				minLow = e.low;
				minLowIndex = i;
			}
			if(mainIndicator== MainIndicator.Ma) {
				if(e.ma5>epsilon&&e.ma5<minValue) {
					minValue = e.ma5;
				}
				if(e.ma10>epsilon&&e.ma10<minValue) {
					minValue = e.ma10;
				}
				if(e.ma20>epsilon&&e.ma20<minValue) {
					minValue = e.ma20;
				}
			} else if(mainIndicator== MainIndicator.Boll) {
				if(e.boll_up>epsilon&&e.boll_up<minValue) {
					minValue = e.boll_up;
				}
				if(e.boll_ma>epsilon&&e.boll_ma<minValue) {
					minValue = e.boll_ma;
				}
				if(e.boll_dn>epsilon&&e.boll_dn<minValue) {
					minValue = e.boll_dn;
				}
			}

			if (e.high > maxValue) {
				maxValue = e.high;
			}
			// maxHigh compares with i < range1End, so the last entry of the window never sets it,
			// unlike minLow.
			if (e.high > maxHigh&&i<range1End) {
				maxHigh = e.high;
				maxHighIndex = i;
			}
			if(mainIndicator== MainIndicator.Ma) {
				if(e.ma5 > epsilon && e.ma5 > maxValue) {
					maxValue = e.ma5;
				}
				if(e.ma10 > epsilon && e.ma10 > maxValue) {
					maxValue = e.ma10;
				}
				if(e.ma20 > epsilon && e.ma20 > maxValue) {
					maxValue = e.ma20;
				}
			} else if(mainIndicator== MainIndicator.Boll) {
				if(e.boll_ma > epsilon && e.boll_ma > maxValue) {
					maxValue = e.boll_ma;
				}
				if(e.boll_dn > epsilon && e.boll_dn > maxValue) {
					maxValue = e.boll_dn;
				}
				if(e.boll_up > epsilon && e.boll_up > maxValue) {
					maxValue = e.boll_up;
				}
			}
			// maxMacd is the largest absolute value among the macd, dif and dea readings in the
			// window.
			if (Math.abs(e.macd)>maxMacd) {
				maxMacd = Math.abs(e.macd);
			}
			if (Math.abs(e.dif)>maxMacd) {
				maxMacd = Math.abs(e.dif);
			}
			if (Math.abs(e.dea)>maxMacd) {
				maxMacd = Math.abs(e.dea);
			}

			// A reading below epsilon whose absolute value exceeds maxKdjMagnitude updates the
			// magnitude; every other reading is compared against maxKdj. Example: K = -12, D = 30
			// and J = 55 on a first pass give a magnitude of 12 and a maxKdj of 55.
			if(e.kdj_K<epsilon&&Math.abs(e.kdj_K)>maxKdjMagnitude) {
				maxKdjMagnitude = Math.abs(e.kdj_K);
			} else if(e.kdj_K>maxKdj) {
				maxKdj = e.kdj_K;
			}
			if(e.kdj_D<epsilon&&Math.abs(e.kdj_D)>maxKdjMagnitude) {
				maxKdjMagnitude = Math.abs(e.kdj_D);
			} else if(e.kdj_D>maxKdj) {
				maxKdj = e.kdj_D;
			}
			if(e.kdj_J<epsilon&&Math.abs(e.kdj_J)>maxKdjMagnitude) {
				maxKdjMagnitude = Math.abs(e.kdj_J);
			} else if(e.kdj_J>maxKdj) {
				maxKdj = e.kdj_J;
			}

			if (e.rsi_6>maxRsi) {
				maxRsi = e.rsi_6;
			}
			if(e.rsi_12>maxRsi) {
				maxRsi = e.rsi_12;
			}
			if(e.rsi_24>maxRsi) {
				maxRsi = e.rsi_24;
			}

			// Same split as KDJ: readings below epsilon feed maxBiasMagnitude by absolute value,
			// and the rest compete for maxBias.
			if(e.bias_6<epsilon && Math.abs(e.bias_6)>maxBiasMagnitude) {
				maxBiasMagnitude = Math.abs(e.bias_6);
			} else if(e.bias_6>maxBias) {
				maxBias = e.bias_6;
			}

			if(e.bias_12<epsilon && Math.abs(e.bias_12)>maxBiasMagnitude) {
				maxBiasMagnitude = Math.abs(e.bias_12);
			} else if(e.bias_12>maxBias) {
				maxBias = e.bias_12;
			}

			if(e.bias_24<epsilon && Math.abs(e.bias_24)>maxBiasMagnitude) {
				maxBiasMagnitude = Math.abs(e.bias_24);
			} else if(e.bias_24>maxBias) {
				maxBias = e.bias_24;
			}

			if (e.volume>maxVolume) {
				maxVolume = e.volume;
			}
		}
		// Defaults the panel bounds to the scanned extremes; only Time mode replaces them below.
		chartTop = maxValue;
		chartBottom = minValue;
		// lastOpen is the open of the final entry in the whole list, not of the window; with an
		// empty list it falls back to minValue.
		float lastOpen = entries.size() > 0 ? entries.get(entries.size()-1).open : minValue;
		this.lastOpen = lastOpen;
		// Centres the time chart on lastOpen. An extreme within dwPaddingValue of lastOpen is
		// pushed out to lastOpen plus or minus shiftValue. If the span is then still under
		// toPaddingValue, a fixed plus or minus halfRangeValue is used; otherwise the larger
		// distance from lastOpen sets both bounds.
		if(mainIndicator== MainIndicator.Time) {
			if(timeScale==4) {
				fromPaddingValue = 0.00005f;
				toPaddingValue = 0.00039f;
				dwPaddingValue = 0.00019f;
				shiftValue = 0.0002f;
			} else if(timeScale==1) {
				fromPaddingValue = 0.05f;
				toPaddingValue = 0.39f;
				dwPaddingValue = 0.19f;
				halfRangeValue = 0.2f;
			} else {
				halfRangeValue = 0.02f;
				shiftValue = 0.02f;
				toPaddingValue = 0.039f;
				dwPaddingValue = 0.019f;
			}

			float topValue = maxValue;
			float bottomValue = minValue;
			if(Math.abs(topValue-lastOpen)<dwPaddingValue) {
				topValue = lastOpen+shiftValue;
			}
			if(Math.abs(lastOpen-bottomValue)<dwPaddingValue) {
				bottomValue = lastOpen-shiftValue;
			}
			if(Math.abs(topValue-bottomValue)<toPaddingValue) {
				chartTop = lastOpen+halfRangeValue;
				chartBottom = lastOpen-halfRangeValue;
			} else {
				float pDValue = Math.max(topValue-lastOpen, lastOpen-bottomValue);
				// Converts the padded half-span to integer units of the price precision (2 when
				// cfg is null) and, if that count is odd, rounds it up to even and uses it.
				// Example: precision 2, pDValue 0.126 and padding 0.005 give 13, which becomes 14,
				// so pDValue is 0.14. An even count leaves pDValue unchanged, without the padding.
				int len = (int) Math.pow(10, cfg == null ? 2 : cfg.pricePrecision);
				int valueLong = (int) ((fromPaddingValue+pDValue)*len);
				if(valueLong%2>0) {
					valueLong += 1;
					pDValue = valueLong*1.0f/len;
				}
				chartTop = lastOpen+pDValue;
				chartBottom = lastOpen-pDValue;
			}
		}
	}

	/**
	 * Position 0 prepends; any other value appends.
	 */
	public void addEntry(Entry entry, int position) {
		if (position == 0)
			entries.addFirst(entry);
		else
			entries.addLast(entry);
	}

	/**
	 * One candle: prices as floats and as formatted strings, the time in milliseconds with cached
	 * label text, and indicator fields that the parsers here leave untouched. Ordering compares
	 * timeMills only.
	 */
	public static class Entry implements Comparable {
		public float open;
		public float high;
		public float low;
		public float close;
		public long timeMills; // 交易时间的毫秒数
		/**
		 * Field separator for the text formats read by setFromCsv and setFromCsvRelative.
		 */
		public static final String Split = "#";

		public float ma5;
		public float ma10;
		public float ma20;
		public String ma5Str;
		public String ma10Str;
		public String ma20Str;

		public float dif;
		public float dea;
		public float macd;
		public float ema12;
		public float ema26;

		public float kdj_K;
		public float kdj_D;
		public float kdj_J;
		public float rsv_9;

		public float rsi_6;
		public float rsi_12;
		public float rsi_24;

		public float bias_6;
		public float bias_12;
		public float bias_24;

		public float boll_up;
		public float boll_dn;
		public float boll_ma;
		public String boll_upStr;
		public String boll_dnStr;
		public String boll_maStr;


		/**
		 * Only setFromCsv and setFromCsvRelative set timestamp; while it is unset, getHourMinute
		 * returns null.
		 */
		private Date timestamp;
		public int volume;
		public String openStr;
		public String closeStr;
		public String highStr;
		public String lowStr;
		public String xValue;

		private String dateTimeText;
		private String compactDateTimeText;
		private String dateText;
		private String hourMinuteText;
		private String axisLabel;

		private static final String TAG = Entry.class.getSimpleName();
		/**
		 * Units setFromCsvRelative looks for, in this order, inside a relative time text such as
		 * 1d2h.
		 */
		private static final String[] timeUnits = new String[]{"d", "h", "m", "s"};

		/**
		 * Shared by all entries, so setDecimalFormat changes formatting everywhere; with null, the
		 * parsers and setMa* leave the *Str fields untouched.
		 */
		private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

		public static void setDecimalFormat(DecimalFormat decimalFormat) {
			Entry.decimalFormat = decimalFormat;
		}

		private void clearFlags(boolean[] flags) {
			if (flags == null) return;
			for (int i = 0; i < flags.length; i++) {
				flags[i] = false;
			}
		}

		/**
		 * Returns 0 when the array is null, the index is past its end or the text is not a float.
		 * The warning is logged only for a non-empty message, and every caller here passes an
		 * empty one.
		 */
		public static float parseFloatAt(String[] array2D, int index, String log) {
			float f = 0;
			if (array2D != null && index < array2D.length) {
				try {
					f = Float.parseFloat(array2D[index]);
				} catch (NumberFormatException e) {
					if (!TextUtils.isEmpty(log))
						Log.w(TAG, log);
				}
			}
			return f;
		}

		/**
		 * Empty or non-numeric input gives 0; non-numeric input also logs a warning.
		 */
		static int parseInt(String source) {
			int v = 0;
			if (TextUtils.isEmpty(source)) return v;
			try {
				v = Integer.parseInt(source);
			} catch (NumberFormatException e) {
				Log.w(TAG, "cannot cast to int: " + source);
			}
			return v;
		}

		/**
		 * Returns null when the text does not match yyyy-MM-dd HH:mm:ss.
		 */
		public static Date parseDateTime(String text) {
			Date result = null;
			try {
				result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
						.parse(text);
			} catch (ParseException ignored) {
			}
			return result;
		}

		/**
		 * Does nothing for a null builder or an index at or past the end, so it never appends.
		 */
		public static void insertAt(StringBuilder sb, int index, String str) {
			if (sb == null || index >= sb.length()) return;
			sb.insert(index, str);
		}

		public int compareByTime(@NonNull Entry entry) {
			return Long.valueOf(timeMills).compareTo(entry.timeMills);
		}

		/**
		 * Formats once and caches the result; returns null while timestamp is unset.
		 */
		public String getHourMinute() {
			if (timestamp != null && TextUtils.isEmpty(hourMinuteText))
				hourMinuteText = new SimpleDateFormat("HH:mm", Locale.CHINA).format(timestamp);
			return hourMinuteText;
		}

		/**
		 * With showHourMinute set it returns the HH:mm text. Otherwise a label already stored by a
		 * parser is reused. Only when timestamp is set and no label exists does it build one from
		 * dateText, or from yyyy-MM-dd HH:mm when cfg.timeType is non-empty.
		 */
		public String getAxisLabel(ChartConfig cfg) {
			if(cfg.showHourMinute) {
				return getHourMinute();
			}
			if (timestamp != null && TextUtils.isEmpty(axisLabel)) {
				axisLabel = dateText;
				if(!TextUtils.isEmpty(cfg.timeType)) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
					axisLabel = format.format(timestamp);
				}
			}
			return axisLabel;
		}

		/**
		 * Raw Comparable, so comparing against anything other than an Entry throws
		 * ClassCastException.
		 */
		@Override
		public int compareTo(@NonNull Object o) {
			Entry entry = (Entry) o;
			return compareByTime(entry);
		}

		/**
		 * NaN is formatted as 0 in the text, while the field itself keeps NaN.
		 */
		public void setMa5(float ma5) {
			this.ma5 = ma5;
			if (decimalFormat != null) {
				this.ma5Str = decimalFormat.format(Float.isNaN(ma5) ? 0 : ma5);
			}
		}

		public void setMa10(float ma10) {
			this.ma10 = ma10;
			if (decimalFormat != null) {
				this.ma10Str = decimalFormat.format(Float.isNaN(ma10) ? 0 : ma10);
			}
		}

		public void setMa20(float ma20) {
			this.ma20 = ma20;
			if (decimalFormat != null) {
				this.ma20Str = decimalFormat.format(Float.isNaN(ma20) ? 0 : ma20);
			}
		}

		/**
		 * Reads a compact record in which each letter o, c, h, l or s tags the number that follows
		 * it, e.g. "o5c7h9l3s60". On each tag, the text collected since the previous tag is stored
		 * into the field that the previous tag named. Prices get maxValue added but are not scaled
		 * by pricePrecision. Two tags in a row make Float.parseFloat see empty text and throw, and
		 * the exception propagates.
		 */
		public void parseWithPattern(ChartConfig config, String timestampStr,float maxValue, String pattern) throws Exception {
			// The trailing s closes the record, so the last collected value is flushed; the s tag
			// itself carries the offset seconds.
			pattern += "s";
			char[] characters = pattern.toCharArray();
			boolean[] flags = new boolean[]{false, false, false, false, false};
			char[] patterns = new char[]{'o', 'c', 'h', 'l', 's'};
			StringBuilder sb = new StringBuilder();
			for (char c : characters) {
				boolean matched = false;
				for (int i = 0, len = patterns.length; i < len; i++) {
					if (c != patterns[i]) continue;
					if (flags[0]) { //open
						open = Float.parseFloat(sb.toString()) + maxValue;
						if (decimalFormat != null) openStr = decimalFormat.format(open);
					} else if (flags[1]) { //close
						close = Float.parseFloat(sb.toString()) + maxValue;
						if (decimalFormat != null) closeStr = decimalFormat.format(close);
					} else if (flags[2]) { //high
						high = Float.parseFloat(sb.toString()) + maxValue;
						if (decimalFormat != null) highStr = decimalFormat.format(high);
					} else if (flags[3]) { //low
						low = Float.parseFloat(sb.toString()) + maxValue;
						if (decimalFormat != null) lowStr = decimalFormat.format(low);
					} else if (flags[4]) { // timestamp
						SimpleDateFormat fullDTFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						SimpleDateFormat compactFullDTFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
						SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
						SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
						// The time is the compact yyyyMMddHHmmss base plus the collected number of
						// seconds; for example, s90 adds 90000 ms. timestamp itself is not set
						// here.
						long start = compactFullDTFormat.parse(timestampStr).getTime();
						long offsetSeconds = Integer.parseInt(sb.toString()) * 1000L;
						start += offsetSeconds;
						Date date = new Date(start);
						dateTimeText = fullDTFormat.format(date);
						dateText = dateFormat.format(date);
						compactDateTimeText = compactFullDTFormat.format(date);
						timeMills = date.getTime();
						axisLabel = dateText;
						if(!TextUtils.isEmpty(config.timeType)) {
							if(config.timeType.equals("0")) {
								axisLabel = dateTimeText;
							} else if(config.timeType.equals("4")) {
								axisLabel = hourFormat.format(date);
							}
							axisLabel = minuteFormat.format(date);
						}
					}
					// Prepares for the next field: clear the buffer and every flag, then mark the
					// tag just read.
					sb.setLength(0);
					clearFlags(flags);
					flags[i] = true;
					matched = true;
					break;
				}

				// Any non-tag character, including digits, sign and decimal point, is collected
				// into the current value.
				if (!matched) {
					sb.append(c);
				}
			}
		}

		/**
		 * Reads a Split-separated record in which items 2, 3, 4 and 5 hold open, close, low and
		 * high, and items 0 and 1 are not read. Each price becomes (raw + maxValue) /
		 * 10^pricePrecision; for example, raw 45 with maxValue 12300 at precision 2 gives 123.45.
		 * date must be non-null, since its time is read directly.
		 */
		public void setFromCsv(String csvText, float maxValue, Date date, ChartConfig priceDigit) {
			if (TextUtils.isEmpty(csvText)) return;
			int priceDigits = priceDigit.pricePrecision;
			String[] csvItems = csvText.split(Split);
			float rawOpen = parseFloatAt(csvItems, 2, "");
			rawOpen += maxValue;
			open = (float) (rawOpen / Math.pow(10, priceDigits));
			float rawLow = parseFloatAt(csvItems, 4, "");
			rawLow += maxValue;
			low = (float) (rawLow / Math.pow(10, priceDigits));
			float rawHigh = parseFloatAt(csvItems, 5, "");
			rawHigh += maxValue;
			high = (float) (rawHigh / Math.pow(10, priceDigits));
			float rawClose = parseFloatAt(csvItems, 3, "");
			rawClose += maxValue;
			close = (float) (rawClose / Math.pow(10, priceDigits));

			timestamp = date;
			timeMills = date.getTime();
			if (decimalFormat != null) {
				openStr = decimalFormat.format(open);
				lowStr = decimalFormat.format(low);
				highStr = decimalFormat.format(high);
				closeStr = decimalFormat.format(close);
			}
		}

		/**
		 * Returns false for null json or a negative datetime. datetime must be a decimal string of
		 * epoch milliseconds: a missing key gives an empty string, which makes Long.parseLong
		 * throw. A missing price key yields NaN from optDouble.
		 */
		public boolean setFromJson(JSONObject json, ChartConfig cfg) {

			if (json == null) return false;
			long ts = Long.parseLong(json.optString("datetime"));
			if (ts < 0) return false;

			// A negative precision falls back to 2, and 0 keeps the raw values unscaled.
			int priceDigits = cfg.pricePrecision;
			if( priceDigits < 0) {
				priceDigits = 2;
			}

			open = (float) (json.optDouble("open") / Math.pow(10, priceDigits));
			low = (float) (json.optDouble("low") / Math.pow(10, priceDigits));
			high = (float) (json.optDouble("high") / Math.pow(10, priceDigits));
			close = (float) (json.optDouble("close") / Math.pow(10, priceDigits));

			Date date = new Date(ts);
			SimpleDateFormat fullDTFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			SimpleDateFormat compactFullDTFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
			SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			dateTimeText = fullDTFormat.format(date);
			dateText = dateFormat.format(date);
			compactDateTimeText = compactFullDTFormat.format(date);
			timeMills = date.getTime();
			axisLabel = dateText;
			if(!TextUtils.isEmpty(cfg.timeType)) {
				if(cfg.timeType.equals("0")) {
					axisLabel = dateTimeText;
				} else if(cfg.timeType.equals("4")) {
					axisLabel = hourFormat.format(date);
				}
				axisLabel = minuteFormat.format(date);
			}

			if (decimalFormat != null) {
				openStr = decimalFormat.format(open);
				lowStr = decimalFormat.format(low);
				highStr = decimalFormat.format(high);
				closeStr = decimalFormat.format(close);
			}
			return true;
		}

		/**
		 * Like setFromCsv, but items 0 to 3 hold open, close, low and high, and an optional fifth
		 * item gives the time as an offset from prevDate; for example, "1d2h30m" adds one day, two
		 * hours and thirty minutes. Without that item or without prevDate, timestamp and timeMills
		 * keep their previous values.
		 */
		public void setFromCsvRelative(String csvText, float maxValue, Date prevDate, ChartConfig cfg) {
			if (TextUtils.isEmpty(csvText)) return;
			int priceDigits = cfg.pricePrecision;
			String[] items = csvText.split(Split);
			open = (float) ((parseFloatAt(items, 0, "") + maxValue) / Math.pow(10, priceDigits));
			low = (float) ((parseFloatAt(items, 2, "") + maxValue) / Math.pow(10, priceDigits));
			high = (float) ((parseFloatAt(items, 3, "") + maxValue) / Math.pow(10, priceDigits));
			close = (float) ((parseFloatAt(items, 1, "") + maxValue) / Math.pow(10, priceDigits));

			if (items.length >= 5) {
				String dateTime = items[4];
				if (!TextUtils.isEmpty(dateTime) && prevDate != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(prevDate.getTime());
					// Units are consumed in d, h, m, s order: each match takes the number before
					// it and keeps only the text after it, so units must appear in that order. A
					// unit at position 0 is skipped, and a non-numeric count adds 0.
					for (int i = 0, len = timeUnits.length; i < len; i++) {
						String unit = timeUnits[i];
						int pos = dateTime.indexOf(unit);
						if (pos > 0) {
							String valueStr = dateTime.substring(0, pos);
							int value = parseInt(valueStr);
							switch (unit) {
								case "d":
									calendar.add(Calendar.DAY_OF_MONTH, value);
									break;
								case "h":
									calendar.add(Calendar.HOUR_OF_DAY, value);
									break;
								case "m":
									calendar.add(Calendar.MINUTE, value);
									break;
								case "s":
									calendar.add(Calendar.SECOND, value);
									break;
								default:
									break;
							}
							dateTime = dateTime.substring(pos + 1, dateTime.length());
						}
					}
					timestamp = calendar.getTime();
					timeMills = timestamp.getTime();
				}
			}
			if (decimalFormat != null) {
				openStr = decimalFormat.format(open);
				lowStr = decimalFormat.format(low);
				highStr = decimalFormat.format(high);
				closeStr = decimalFormat.format(close);
			}
		}
	}
	/**
	 * Any exception from get, such as an out-of-range index, is logged through ErLog and answered
	 * with placeholderEntry; the unchecked cast relies on E being Entry, as it is for entries.
	 */
	private static class SafeEntryList<E> extends LinkedList<E> {
		@Override
		public E get(int index) {
			try {
				return super.get(index);
			} catch (Exception e) {
				ErLog.exception(e);
			}
			return (E) placeholderEntry;
		}
	}

	/**
	 * Shared blank Entry, with every numeric field zero and no time set, returned by SafeEntryList
	 * on failed reads.
	 */
	private static Entry placeholderEntry = new Entry();
}
