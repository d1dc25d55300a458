/*
 * Callbacks through which CalendarDetailPresenter shows loading, the item, its history links or
 * empty states, the analysis table and errors.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.data.model.HistoryAnalyse;
import com.meltara.plugin.information.data.model.HistoryLink;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.List;

/**
 * What CalendarDetailPresenter drives on the calendar detail screen.
 */
public interface CalendarView extends ErrorContainerView {

    void showDetail(CalendarItem calendarItem);

    void showHistoryLinks(List<HistoryLink> links);

    void showNoHistoryContent();

    void showNoPublicHistory();

    void showHistoryTable(List<HistoryAnalyse> historyAnalyses);

    void showLoading();

    void hideLoading();

    void showError();

    /**
     * CalendarDetailPresenter passes a string resource id here, R.string.error_network_string,
     * when there is no network.
     */
    void showError(int errorCode);
}
