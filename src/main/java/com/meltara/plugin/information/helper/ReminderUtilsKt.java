/*
 * Post-processes calendar detail models in two ways. Each trend's time becomes whole minutes
 * offset from its history entry's start minute. Among analyses, the ones with the largest
 * increase-minus-decrease score are flagged as highlighted. adjustAllEvents walks every history
 * link of a detail and calls adjustEventReminders, which takes its zero point from
 * getEventStartMinuteMillis.
 */
package com.meltara.plugin.information.helper;

import com.meltara.plugin.information.data.model.CalendarDetail;
import com.meltara.plugin.information.data.model.HistoryAnalyse;
import com.meltara.plugin.information.data.model.HistoryEvent;
import com.meltara.plugin.information.data.model.HistoryLink;
import com.meltara.plugin.information.data.model.Trend;
import com.meldenix.gold.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ReminderUtilsKt {
    public static final void adjustEventReminders(HistoryLink historyLink) {
        long zeroMilli = getEventStartMinuteMillis(historyLink);
        List<Trend> trends = historyLink.getTrends();
        if (trends != null) {
            for (Trend trend : trends) {
                Date date = DateUtil.parseDate(trend.getTime());
                // With a start of 10:50:00, a trend at 10:53:30 gives 3, because toMinutes
                // truncates. An unparseable trend time counts as 0 millis, which gives a large
                // negative offset whenever the zero point is valid.
                long time = date != null ? date.getTime() : 0L;
                trend.setMinutes(TimeUnit.MILLISECONDS.toMinutes(time - zeroMilli));
            }
        }
    }

    public static final void adjustAllEvents(CalendarDetail calendarDetail) {
        if (calendarDetail != null) {
            List<HistoryLink> histories = calendarDetail.getHistories();
            if (histories != null) {
                for (HistoryLink historyLink : histories) {
                    adjustEventReminders(historyLink);
                }
            }
        }
    }

    // 事件时间截断到分钟（秒置0），无法解析时返回0
    public static final long getEventStartMinuteMillis(HistoryLink historyLink) {
        Date date;
        if (historyLink.getEvent() != null) {
            HistoryEvent event = historyLink.getEvent();
            // The event's own time is used when an event object is present, otherwise the link's
            // time.
            date = DateUtil.parseDate(event != null ? event.getTime() : null);
        } else {
            date = DateUtil.parseDate(historyLink.getTime());
        }
        long timeInMillis;
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Only seconds are cleared and milliseconds stay as parsed, so 10:50:42.500 becomes
            // 10:50:00.500.
            calendar.set(Calendar.SECOND, 0);
            timeInMillis = calendar.getTimeInMillis();
        } else {
            timeInMillis = 0L;
        }
        return timeInMillis;
    }

    // 涨跌差最大的分析项标为高亮，并列时全部标记
    public static final void selectBestCandidates(List<HistoryAnalyse> analyses) {
        List<HistoryAnalyse> features = new ArrayList<>();
        if (analyses != null) {
            int hiScore = Integer.MIN_VALUE;
            for (HistoryAnalyse historyAnalyse : analyses) {
                // Score is (increase − decrease) scaled by 100 and truncated to int: 0.5 and 0.25
                // give 25. Values that are equal after truncation count as a tie.
                int score = (int) (historyAnalyse.getIncreaseRate() * 100 - historyAnalyse.getDecreaseRate() * 100);
                // Starting from Integer.MIN_VALUE, the first item always enters the list. A
                // strictly higher score replaces the list, and an equal score joins it.
                if (score > hiScore) {
                    features.clear();
                    features.add(historyAnalyse);
                    hiScore = score;
                } else if (score == hiScore) {
                    features.add(historyAnalyse);
                }
            }
        }

        // Only sets true, so items not selected keep whatever flag they already had. Null or empty
        // input flags nothing.
        for (HistoryAnalyse itm : features) {
            itm.setHighlight(true);
        }
    }
}
