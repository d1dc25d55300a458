/*
 * Same adapter as CalendarListConsumer: it casts the emitted value to List and calls onSuccess.
 * loadFromCache uses it to deliver the list parsed from the cached row.
 */
package com.meltara.plugin.information.ui.calendar;

import com.meldenix.gold.common.ui.callback.DataCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CalendarResultConsumer implements Consumer {
	private final DataCallback callback;

	private CalendarResultConsumer(DataCallback callback) {
		this.callback = callback;
	}

	static Consumer of(DataCallback callback) {
		return new CalendarResultConsumer(callback);
	}

	@Override
	public void accept(Object result) {
		callback.onSuccess((List) result);
	}
}
