/*
 * Loads the list of calendar items for one day and passes it to a DataCallback. Each fetch joins
 * the remote items with index values from local events for the same date, matched by id. A date
 * from seven days before DateUtil.getEndOfToday up to that moment is served first from the Room
 * cache and also refetched, and the fresh list is saved as JSON under the yyyy-MM-dd key. Other
 * dates are only fetched. On a failed fetch, handleError calls onEmpty or onFailure, depending on
 * whether a cached row exists.
 */
package com.meltara.plugin.information.ui.calendar;

import android.content.Context;

import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.model.CalendarEntry;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.helper.CalendarHelper;
import com.meltara.plugin.information.ui.calendar.dao.CalendarEvent;
import com.meldenix.gold.common.ui.callback.DataCallback;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

class CalendarDataLoader {
	private NewsApi remoteSource;
	private InformationDatabase database;
	private Gson gson;

	CalendarDataLoader(NewsApi remoteSource, InformationDatabase database, Gson gson) {
		this.remoteSource = remoteSource;
		this.database = database;
		this.gson = gson;
	}

	/**
	 * startDate and endDate are ISO 8601 strings that run from the given date to the start of the
	 * next day, and dateStr is the cache key.
	 */
	void loadCalendar(DataCallback<List<CalendarItem>> callback, Date date, Context context) {
		String dateStr = DateUtil.formatDate(date, "yyyy-MM-dd");
		String startDate = DateUtil.formatIso8601(date);
		String endDate = DateUtil.formatIso8601(new org.joda.time.LocalDate(date).plusDays(1).toDate());

		Date today = DateUtil.getEndOfToday().getTime();
		Date oneWeekBefore = new org.joda.time.LocalDate(today).minusDays(7).toDate();
		// Fixed dates for the mock host
		if ("prod".equals("mock")) {
			startDate = "2017-12-24T16:00:00.000Z";
			endDate = "2017-12-25T16:00:00.000Z";
			dateStr = "2017-12-24";
		}

		// Both bounds are inclusive. If today ends on the 20th, any time from the 13th at 00:00 to
		// that end takes the cache path, and the 12th does not.
		if (date.getTime() >= oneWeekBefore.getTime() && date.getTime() <= today.getTime()) {
			// The two requests are subscribed independently, so the callback can receive the
			// cached list and later the refreshed one.
			loadFromCache(callback, dateStr);
			loadAndCache(callback, startDate, endDate, dateStr, context);
		} else {
			fetchCalendar(callback, startDate, endDate, dateStr, context)
				.compose(RxSchedulers.applyFlowableSchedulers())
				.subscribe(CalendarListConsumer.of(callback), (Consumer<Throwable>) ExceptionUtil::handleException);
		}
	}

	private void loadFromCache(DataCallback<List<CalendarItem>> callback, String dateStr) {
		Single.fromCallable(() -> database.getCalendarDao().findByDate(dateStr))
			.filter((Predicate<CalendarEvent>) calendarEvent -> calendarEvent != null)
			.map((Function<CalendarEvent, List>) calendarEvent -> gson.fromJson(calendarEvent.value, new TypeToken<List<CalendarItem>>() {
			}.getType()))
			.compose(RxSchedulers.applyObservableSchedulers())
			.subscribe(CalendarResultConsumer.of(callback), (Consumer<Throwable>) ExceptionUtil::handleException);
	}

	private void loadAndCache(DataCallback<List<CalendarItem>> callback, String startDate, String endDate, String dateStr, Context context) {
		fetchCalendar(callback, startDate, endDate, dateStr, context)
			.map(calendarItems -> {
				try {
					// Copying the existing row's id makes INSERT OR REPLACE overwrite that row,
					// while an id of 0 would add a second row for the same date. Save failures are
					// reported and swallowed, so the fetched list still reaches the callback.
					CalendarEvent event = CalendarEvent.create(new CalendarEvent(), dateStr, calendarItems, gson);
					CalendarEvent oldEvent = database.getCalendarDao().findByDate(dateStr);
					if (oldEvent != null) {
						event.id = oldEvent.id;
					}
					database.getCalendarDao().saveAll(event);
				} catch (Exception e) {
					ExceptionUtil.handleException(e);
				}

				return calendarItems;
			})
			.compose(RxSchedulers.applyFlowableSchedulers())
			.subscribe(CalendarRefreshConsumer.of(callback), (Consumer<Throwable>) ExceptionUtil::handleException);
	}

	private Flowable<List<CalendarItem>> fetchCalendar(
		DataCallback<List<CalendarItem>> callback, String startDate, String endDate, String dateStr, Context context) {
		// Zips the local events for the date with the remote response. Each remote item takes the
		// index of any local entry with the same id, which costs one pass over the events per
		// item.
		return Flowable.fromCallable(() -> CalendarHelper.queryEvents(context, dateStr))
			.zipWith(remoteSource.getCalendar(startDate, endDate), (events, result) -> {
				List<CalendarItem> data = result.getData();
				if (data != null) {
					for (CalendarItem item : data) {
						for (CalendarEntry entry : events) {
							if (item.getId() == entry.getId()) {
								item.setIndex(entry.getIndex());
							}
						}
					}
				}
				return data;
			})
			.doOnError((Consumer<Throwable>) error -> handleError(callback, error, dateStr));
	}

	/**
	 * The error is reported first. If a cached row exists for the date, the map throws and the
	 * error branch calls onFailure; otherwise the throwable goes through as a value and onEmpty is
	 * called.
	 */
	private void handleError(DataCallback<List<CalendarItem>> callback, Throwable error, String dateStr) {
		Flowable.just(error)
			.map(throwable -> {
				ExceptionUtil.handleException(throwable);
				if (database.getCalendarDao().findByDate(dateStr) != null) {
					io.reactivex.exceptions.Exceptions.propagate(throwable);
				}
				return throwable;
			})
			.compose(RxSchedulers.applyFlowableSchedulers())
			.subscribe((Consumer<Throwable>) throwable -> callback.onEmpty(), (Consumer<Throwable>) throwable -> callback.onFailure());
	}
}
