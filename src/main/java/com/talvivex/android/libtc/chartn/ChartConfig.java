/*
 * Holds the display settings for the candlestick chart code: which panels and indicators to draw,
 * price precision, time-label options and a set of ARGB colors. The constructor fills the colors
 * and the highlight and bottom-date switches from app resources through the shared WebApp's
 * ResFunc, so an instance can only be built once that singleton can supply resources. KChartData
 * reads pricePrecision, timeType and showHourMinute from it when parsing entries, labelling the
 * axis and sizing the price range. Every field is public and mutable, so callers adjust an
 * instance after construction.
 */
package com.talvivex.android.libtc.chartn;

import android.util.SparseArray;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ResFunc;

import java.util.List;

public class ChartConfig {
	public String title;
	public String subtitle;
	public boolean showMainIndicator = true;
	public float candleWidth = 1.5f;
	/**
	 * Number of implied decimal places in raw prices: the KChartData parsers divide raw integers
	 * by 10^pricePrecision, so 2 turns 12345 into 123.45, and computeRange uses it to round the
	 * time-chart half-span.
	 */
	public int pricePrecision = 2;
	public boolean showGrid = true;
	public boolean showVolume = true;
	public boolean showMacd = true;
	public boolean showKdj = true;
	public boolean showRsi = true;
	public boolean showBias = false;
	public boolean showTimeLabels;
	/**
	 * When true, getAxisLabel returns the HH:mm text instead of a date label.
	 */
	public boolean showHourMinute;
	public boolean showTimeGradient = false;
	/**
	 * When non-empty, the Entry parsers and getAxisLabel switch the axis label to a format with
	 * minutes; the parsers also test it for the values "0" and "4".
	 */
	public String timeType;
	public List<KChartData.Entry> entries;
	public SparseArray<KChartData.Entry> entryMap;
	/**
	 * Tags the encoding of incoming chart data; each constant carries a lower-case name string.
	 */
	public enum DataFormat {
		HuffmanTree("huffman"), String("string"), Json("json");
		private String formatName;
		private DataFormat(String formatName) {
			this.formatName = formatName;
		}
	}
	public DataFormat dataFormat = DataFormat.HuffmanTree;
	/**
	 * Opaque light grey in ARGB; most other colors are loaded from resources in the constructor.
	 */
	public int axisColor = 0xffaaaaaa;
	public int candleAscColor; // 涨的柱子颜色
	public int candleDesColor; // 跌的柱子颜色
	public int highlightedColor; // 高亮
	public int ma5Color; // 均线
	public int ma10Color;
	public int ma20Color;
	/**
	 * The Alt variants are loaded from the same resources as their main counterparts, so they
	 * start out identical and differ only if a caller reassigns them.
	 */
	public int ma5ColorAlt; // 均线
	public int ma10ColorAlt;
	public int ma20ColorAlt;
	public int candleAscColorAlt; // 涨的柱子颜色
	public int candleDesColorAlt; // 跌的柱子颜色
	public int macdDeaColor;

	public int macdBarTitleColor;
	public int macdDeaColorAlt;
	public int macdDifColor;
	public int rsi6Color;
	public int rsi12Color;
	public int rsi24Color;
	public int bias6Color;
	public int bias12Color;
	public int bias24Color;
	public int kdjKColor;
	public int kdjDColor;
	public int kdjJColor;
	public int timeGradientColor;
	public int timeGradientStartColor;
	public int timeGradientEndColor;
	public int lightColor;
	public int darkColor;

	public boolean showMainChart;
	public boolean showSubChart;

	public boolean highlightBottomDate;
	public boolean showBottomDate;

	public boolean highlightStickClose;
	public boolean highlightStickMiddle;
	public boolean highlightStickClose2;
	public boolean highlightStickMiddle2;

	/**
	 * Copies each resource value into a primitive field once, so an existing instance does not see
	 * later resource changes.
	 */
	public ChartConfig() {
		ResFunc resFunc = WebApp.sharedInstance().resFunc();
		candleAscColor = resFunc.resColor(R.color.chart_candle_asc);
		candleDesColor = resFunc.resColor(R.color.chart_candle_des);
		highlightedColor = resFunc.resColor(R.color.chart_highlighted);
		ma5Color = resFunc.resColor(R.color.chart_average_line_5);
		ma10Color = resFunc.resColor(R.color.chart_average_line_10);
		ma20Color = resFunc.resColor(R.color.chart_average_line_20);
		ma5ColorAlt = resFunc.resColor(R.color.chart_average_line_5);
		ma10ColorAlt = resFunc.resColor(R.color.chart_average_line_10);
		ma20ColorAlt = resFunc.resColor(R.color.chart_average_line_20);
		macdDeaColor = resFunc.resColor(R.color.chart_macd_dea);
		macdBarTitleColor = resFunc.resColor(R.color.chart_macd_bar_title);
		candleAscColorAlt = resFunc.resColor(R.color.chart_candle_asc);
		candleDesColorAlt = resFunc.resColor(R.color.chart_candle_des);
		macdDeaColorAlt = resFunc.resColor(R.color.chart_macd_dea);
		macdDifColor = resFunc.resColor(R.color.chart_macd_dif);
		rsi6Color = resFunc.resColor(R.color.chart_rsi_6);
		rsi12Color = resFunc.resColor(R.color.chart_rsi_12);
		rsi24Color = resFunc.resColor(R.color.chart_rsi_24);
		bias6Color = resFunc.resColor(R.color.chart_bias_6);
		bias12Color = resFunc.resColor(R.color.chart_bias_12);
		bias24Color = resFunc.resColor(R.color.chart_bias_24);
		kdjKColor = resFunc.resColor(R.color.chart_kdj_k);
		kdjDColor = resFunc.resColor(R.color.chart_kdj_d);
		kdjJColor = resFunc.resColor(R.color.chart_kdj_j);
		timeGradientColor = resFunc.resColor(R.color.chart_timegradient);
		timeGradientStartColor = resFunc.resColor(R.color.chart_timegradient_start);
		timeGradientEndColor = resFunc.resColor(R.color.chart_timegradient_end);

		// Fixed opaque white and black, not taken from resources.
		lightColor = 0xFFFFFFFF;
		darkColor = 0xFF000000;

		showMainChart = true;
		showSubChart = true;
		
		// These switches come from boolean resources, so they can differ per resource
		// configuration without code changes.
		highlightBottomDate = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_highlight_enable_bottom_date);
		showBottomDate = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_enable_bottom_date);
		highlightStickClose = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_highlight_stick_close);
		highlightStickMiddle = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_highlight_stick_middle);
		highlightStickClose2 = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_highlight_stick_close2);
		highlightStickMiddle2 = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_highlight_stick_middle2);
	}

}
