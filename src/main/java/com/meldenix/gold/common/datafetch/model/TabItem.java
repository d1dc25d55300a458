/*
 * Mutable title and type pair for a tab, with the string constants gold, raiders and test declared
 * alongside. In the mask constructor bit 1 replaces the title and bit 2 replaces the type with "",
 * so the no-argument form, passing 3, sets both fields to empty strings.
 */
package com.meldenix.gold.common.datafetch.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TabItem {
	private String title;
	private String type;
	public static final String GOLD = "gold";
	public static final String RAIDERS = "raiders";
	public static final String TEST = "test";
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	public final String getTitle() {
		return this.title;
	}

	public final String getType() {
		return this.type;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public TabItem(String title, String type) {
		this.title = title;
		this.type = type;
	}
	public TabItem() {
		this((String)null, (String)null, 3, (DefaultConstructorMarker)null);
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}

	public TabItem(String title, String type, int mask, DefaultConstructorMarker constructorMarker) {
		// Example: mask 2 keeps the given title and sets the type to "".
		this((mask & 1) != 0?"":title, (mask & 2) != 0?"":type);
	}
}
