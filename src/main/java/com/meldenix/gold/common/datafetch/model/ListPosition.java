/*
 * Mutable holder of a list position; the mask constructor substitutes 0 when bit 1 is set, so new
 * ListPosition() starts at 0 until setPosition changes it.
 */
package com.meldenix.gold.common.datafetch.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ListPosition {
	private int position;

	public final int getPosition() {
		return this.position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public ListPosition(int position) {
		this.position = position;
	}
	public ListPosition() {
		this(0, 1, (DefaultConstructorMarker)null);
	}

	public ListPosition(int position, int mask, DefaultConstructorMarker constructorMarker) {
		this((mask & 1) != 0?0:position);
	}
}
