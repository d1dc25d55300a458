/*
 * View contract for the calendar tab, extending ErrorContainerView. The page methods switch which
 * state is visible, and showCalendar supplies the rows together with a reference day.
 */
package com.meltara.plugin.information.ui.calendar;

import com.meltara.plugin.information.data.model.CalendarItem;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.Date;
import java.util.List;

/**
 * What CalendarPresenter drives on the calendar tab: the items of the selected day and the
 * loading, content, empty and error pages.
 */
public interface CalendarMvpView extends ErrorContainerView {

    /**
     * @param latestDay the publishing time of the latest item shown
     */
    void showCalendar(List<CalendarItem> list, java.util.Date latestDay);

    void showLoading();

    void showContent();

    void showEmpty();

    /**
     * In CalendarPresenter's calls, errorStatusCode is a string resource id, for example
     * R.string.error_network_string when offline.
     */
    void showError(int errorStatusCode);
}
