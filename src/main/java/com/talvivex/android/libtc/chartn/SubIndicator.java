/*
 * Lower-panel indicator choice; parse matches MACD, KDJ, RSI or BIAS exactly, case-sensitive, and
 * returns Macd for any other string or null.
 */
package com.talvivex.android.libtc.chartn;

public enum SubIndicator {

	Macd,
	Kdj,
	RSI,
	BIAS;

	public static SubIndicator[] ALL_VALUES = new SubIndicator[]{Macd, Kdj,RSI,BIAS};

	public static SubIndicator parse(String name) {
		if ("MACD".equals(name)) return Macd;
		if ("KDJ".equals(name)) return Kdj;
		if ("RSI".equals(name)) return RSI;
		if ("BIAS".equals(name)) return BIAS;
		return Macd;
	}

}
