/*
 * Adapts a DataCallback to an RxJava Consumer that casts each emitted value to List and passes it
 * to onSuccess. loadCalendar uses it for fetches that skip the cache.
 */
package com.meltara.plugin.information.ui.calendar;

import com.meldenix.gold.common.ui.callback.DataCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CalendarListConsumer implements Consumer {
	private final DataCallback callback;

	private CalendarListConsumer(DataCallback callback) {
		this.callback = callback;
	}

	static Consumer of(DataCallback callback) {
		return new CalendarListConsumer(callback);
	}

	@Override
	public void accept(Object result) {
		callback.onSuccess((List) result);
	}
}
