/*
 * Main-panel overlay choice; parse maps the exact strings MA, BOLL and Time, and returns Ma for
 * anything else, null included.
 */
package com.talvivex.android.libtc.chartn;

public enum MainIndicator {

	Ma,
	Boll,
	Time;

	public static MainIndicator[] ALL_VALUES = new MainIndicator[]{ Ma, Boll, Time};

	public static MainIndicator parse(String name) {
		if ("MA".equals(name)) return Ma;
		if ("BOLL".equals(name)) return Boll;
		if ("Time".equals(name)) return Time;
		return Ma;
	}

}
