/*
 * Fetches a CalendarDetail by id, shows loading on the attached CalendarView, and then shows
 * either the item with its history links and analysis table or an error page. Both callbacks check
 * isViewAttached first, so a response that arrives after the view is detached changes nothing on
 * screen. calendarItem keeps what the last response carried, for callers of getCalendarItem.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.api.NewsApi;
import com.meltara.plugin.information.data.model.CalendarDetail;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.helper.ReminderUtilsKt;
import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.NetworkUtil;
import com.meldenix.gold.common.util.RxSchedulers;

/**
 * Loads one calendar item with its history from NewsApi and shows it on the attached view.
 */
public class CalendarDetailPresenter extends BasePresenter<CalendarView> {
    private final NewsApi newsApi;
    private final NetworkUtil networkUtil;

    private CalendarItem calendarItem;

    CalendarDetailPresenter(NewsApi newsApi, NetworkUtil networkUtil) {
        this.newsApi = newsApi;
        this.networkUtil = networkUtil;
    }

    /**
     * The item of the last successful load, null before it.
     */
    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    /**
     * @param calendarId the item's id
     * @param dateStr    its publishing time; a time still ahead means no history is published yet
     * @param retry      true when the user retries after an error
     */
    public void loadData(String calendarId, String dateStr, boolean retry) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // Each response is unwrapped to its data and passed through
        // ReminderUtilsKt.adjustAllEvents before the schedulers are applied and the result reaches
        // showDetail.
        newsApi.getCalendarDetail(calendarId)
                .map(ApiResponse::getData)
                .doOnNext(ReminderUtilsKt::adjustAllEvents)
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe(detail -> showDetail(detail, dateStr), error -> {
                    ExceptionUtil.handleException(error);
                    showLoadError();
                });
    }

    private void showDetail(CalendarDetail detail, String dateStr) {
        if (!isViewAttached()) {
            return;
        }
        CalendarView view = getView();
        view.hideLoading();
        // Assigned before the null check, so a detail without a calendar also resets
        // getCalendarItem to null.
        calendarItem = detail.getCalendar();
        if (calendarItem == null) {
            view.showError();
            return;
        }
        view.showDetail(calendarItem);

        // A publishing time still ahead adds the no-public-history state but does not return, so
        // the histories and the table are still passed on. A null dateStr skips this check.
        if (dateStr != null && DateUtil.isAfterNow(dateStr)) {
            view.showNoPublicHistory();
        }
        if (CollectionUtils.isNullOrEmpty(detail.getHistories())) {
            view.showNoHistoryContent();
        } else {
            view.showHistoryLinks(detail.getHistories());
        }
        // The table is passed on whether or not the histories were empty.
        view.showHistoryTable(detail.getAnalyses());
    }

    private void showLoadError() {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        // Connectivity is read when the failure arrives: online gives the generic error, offline
        // gives the network error string.
        if (networkUtil.isNetworkConnected()) {
            getView().showError();
        } else {
            getView().showError(R.string.error_network_string);
        }
    }
}
