/*
 * ViewPager adapter that splits a list of dates into horizontal pages of up to seven TextViews,
 * each keeping its Date as a tag. dayViews tracks only the views of pages that currently exist, so
 * refresh redraws those; pages built later read selectedDate when bound. Selecting a day stores
 * it, redraws, and calls the listener. The constructor already does this for today, so the
 * listener must be ready before construction ends.
 */
package com.meltara.plugin.information.ui.calendar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.plugin.information.R;
import com.meldenix.gold.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Pages of seven days each over the given dates. Tapping a day selects it and reports it to the
 * listener; today is selected when the adapter is built.
 */
public class CalendarPagerAdapter extends PagerAdapter {
    private static final int DAYS_PER_PAGE = 7;

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private final ArrayList<Date> dates;
    private final Context context;
    private final OnDateSelectedListener listener;
    /**
     * Views are added in instantiateItem and removed in destroyItem, so the list holds only views
     * of live pages.
     */
    private final List<TextView> dayViews = new ArrayList<>();
    /**
     * Null until a date is selected. If no date in the list is today, nothing starts selected and
     * the listener is not called.
     */
    private Date selectedDate;

    public CalendarPagerAdapter(ArrayList<Date> dates, Context context, OnDateSelectedListener listener) {
        this.dates = dates;
        this.context = context;
        this.listener = listener;
        // Every date matching today is selected, so a list holding today twice calls the listener
        // twice, both times from inside the constructor.
        for (Date date : dates) {
            if (isSameDay(date, new Date())) {
                select(date);
            }
        }
    }

    /**
     * Draws every day again, e.g. after the day changed while the screen was away.
     */
    public void refresh() {
        for (TextView dayView : dayViews) {
            bindDay(dayView, (Date) dayView.getTag());
        }
    }

    @Override
    public int getCount() {
        // Ceiling division: 15 dates give (15 + 6) / 7 = 3 pages, the last with one day; an empty
        // list gives 0 pages.
        return (dates.size() + DAYS_PER_PAGE - 1) / DAYS_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        // For 15 dates, page 2 covers index 14 only; min stops the last page from reading past the
        // list.
        int end = Math.min(dates.size(), (position + 1) * DAYS_PER_PAGE);
        for (int i = position * DAYS_PER_PAGE; i < end; i++) {
            TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            dayView.setTag(dates.get(i));
            // The date is read back from the tag, so the listener gets exactly the Date object
            // stored in the list.
            dayView.setOnClickListener(v -> select((Date) v.getTag()));
            bindDay(dayView, dates.get(i));
            dayViews.add(dayView);
            // Width 0 with weight 1 shares the page width equally, so a short last page spreads
            // its fewer days across the full width.
            page.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
            // Children are matched by identity, which works because each one was added to dayViews
            // when it was created.
            dayViews.remove(((ViewGroup) page).getChildAt(i));
        }
        container.removeView(page);
    }

    private void select(Date date) {
        selectedDate = date;
        refresh();
        listener.onDateSelected(date);
    }

    private void bindDay(TextView dayView, Date date) {
        // Today is compared with the clock at every bind, so calling refresh() after midnight
        // moves the today label to the new day.
        String day = isSameDay(date, new Date()) ? context.getString(R.string.today) : DateUtil.formatDate(date, "E");
        dayView.setText(day + "\n" + DateUtil.formatDate(date, "dd"));
        // Compares calendar days, not instants, so any time on the chosen day counts as selected.
        boolean selected = selectedDate != null && isSameDay(date, selectedDate);
        dayView.setSelected(selected);
        dayView.setTextColor(ContextCompat.getColor(context, selected ? R.color.cmb_gold : R.color.cmb_dark_grey));
    }

    /**
     * Calendar.getInstance uses the default time zone, so day boundaries follow the device's zone.
     */
    private static boolean isSameDay(Date a, Date b) {
        Calendar first = Calendar.getInstance();
        first.setTime(a);
        Calendar second = Calendar.getInstance();
        second.setTime(b);
        return DateUtil.isSameDay(first, second);
    }
}
