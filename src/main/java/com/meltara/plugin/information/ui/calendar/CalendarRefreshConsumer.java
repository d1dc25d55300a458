/*
 * RxJava Consumer that forwards each emitted value to a DataCallback's onSuccess, using raw types.
 * The constructor is private, so instances come only from of().
 */
package com.meltara.plugin.information.ui.calendar;

import com.meldenix.gold.common.ui.callback.DataCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Passes a list fetched and cached by a refresh to onSuccess. It has the same cast rule as
 * CalendarListConsumer.
 */
final class CalendarRefreshConsumer implements Consumer {
	private final DataCallback callback;

	private CalendarRefreshConsumer(DataCallback callback) {
		this.callback = callback;
	}

	static Consumer of(DataCallback callback) {
		return new CalendarRefreshConsumer(callback);
	}

	@Override
	public void accept(Object result) {
		// Unchecked cast to List: an emission that is not a List throws ClassCastException inside
		// accept.
		callback.onSuccess((List) result);
	}
}
