/*
 * Presenter for the calendar tab. loadCalendar asks CalendarDataLoader for the selected day, and
 * the outcome comes back through this class's DataCallback methods. Each callback checks that a
 * view is still attached before driving it, so results that arrive after detach are dropped. The
 * date is read when the request is made, so setSelectedDate must come before loadCalendar for a
 * new day to be fetched.
 */
package com.meltara.plugin.information.ui.calendar;

import android.content.Context;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.callback.DataCallback;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loads the items of the selected day through CalendarDataLoader and shows them on the attached
 * view. The selected day starts as today.
 */
public class CalendarPresenter extends BasePresenter<CalendarMvpView> implements DataCallback<List<CalendarItem>> {
	private final CalendarDataLoader dataLoader;
	private final NetworkUtil networkUtil;

	/**
	 * Defaults to the current instant at construction, including its time of day.
	 */
	private Date selectedDate = new Date();

	CalendarPresenter(CalendarDataLoader dataLoader, NetworkUtil networkUtil) {
		this.dataLoader = dataLoader;
		this.networkUtil = networkUtil;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

	/**
	 * @param refresh true for a pull to refresh or a retry, whose spinner the view shows itself;
	 *                false for a newly selected day, which shows the loading page
	 */
	public void loadCalendar(Context context, boolean refresh) {
		if (!refresh && isViewAttached()) {
			getView().showLoading();
		}
		// The loader is asked even when no view is attached; its answer is then ignored by the
		// callbacks.
		dataLoader.loadCalendar(this, selectedDate, context);
	}

	@Override
	public void onSuccess(List<CalendarItem> list) {
		if (!isViewAttached()) {
			return;
		}
		// The content page is shown before the rows are set, so the list replaces the loading or
		// error page.
		getView().showContent();
		getView().showCalendar(list, latestDay(list));
	}

	@Override
	public void onEmpty() {
		if (!isViewAttached()) {
			return;
		}
		getView().showContent();
		// An empty day is shown as content with no rows rather than through showEmpty, and the
		// selected day is passed as the latest day.
		getView().showCalendar(new ArrayList<>(), selectedDate);
	}

	@Override
	public void onFailure() {
		if (!isViewAttached()) {
			return;
		}
		// The message depends on connectivity at the moment of failure, not when the request was
		// sent.
		if (networkUtil.isNetworkConnected()) {
			getView().showError(R.string.error_msg_try_again);
		} else {
			getView().showError(R.string.error_network_string);
		}
	}

	/**
	 * The latest publishing time among the items; the selected day when none can be read.
	 */
	private Date latestDay(List<CalendarItem> list) {
		Date latest = null;
		if (list != null) {
			for (CalendarItem item : list) {
				// Items without a pubTime are skipped, as are those for which parseDate gives
				// null, and ties keep the first item. For example, pubTimes of 09:30, none and
				// 14:00 give 14:00.
				Date date = item.getPubTime() != null ? DateUtil.parseDate(item.getPubTime()) : null;
				if (date != null && (latest == null || date.after(latest))) {
					latest = date;
				}
			}
		}
		return latest != null ? latest : selectedDate;
	}
}
