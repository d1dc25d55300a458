/*
 * Row holder for CalendarAdapter. The constructor finds the views and wires two click handlers
 * once; bind() then swaps in the item and callback that those handlers read, so a click always
 * acts on the item last bound. Display values come from a CalendarItemFormatter built on each
 * bind. The reminder button either removes the existing calendar event, or syncs the item into the
 * device calendar through CalendarHelper when the callback does not ask for permission first.
 */
package com.meltara.plugin.information.ui.calendar;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.data.model.CalendarItemFormatter;
import com.meltara.plugin.information.helper.CalendarHelper;
import com.meltara.plugin.information.ui.calendar.detail.CalendarDetailActivity;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ImageLoader;

/**
 * One row of the calendar list. A tap opens the item's detail; the reminder button adds the item
 * to the device calendar, or removes it when it is there already (its index holds the calendar
 * event id).
 */
public class CalendarViewHolder extends RecyclerView.ViewHolder {

    /**
     * Implemented by the calendar tab.
     */
    public interface Callback {
        /**
         * @return true when a permission request was sent, so nothing is added yet
         */
        boolean requestCalendarPermission();
    }

    private final TextView time;
    private final ImageView nationalFlag;
    private final TextView country;
    private final TextView title;
    private final RatingBar rating;
    private final TextView preValue;
    private final TextView predictValue;
    private final TextView actualValue;
    private final TextView reminder;

    /**
     * Set by bind() and read by both click handlers, so bind must run before any click is handled.
     */
    private CalendarItem item;
    private Callback callback;

    CalendarViewHolder(View itemView) {
        super(itemView);
        time = itemView.findViewById(R.id.calendar_public_time);
        nationalFlag = itemView.findViewById(R.id.calendar_national_flag);
        country = itemView.findViewById(R.id.calendar_country);
        title = itemView.findViewById(R.id.calendar_title);
        rating = itemView.findViewById(R.id.calendar_rating);
        preValue = itemView.findViewById(R.id.calendar_pre_value);
        predictValue = itemView.findViewById(R.id.calendar_predict_value);
        actualValue = itemView.findViewById(R.id.calendar_actual_value);
        reminder = itemView.findViewById(R.id.calendar_reminder);

        itemView.setOnClickListener(this::openDetail);
        reminder.setOnClickListener(this::toggleReminder);
    }

    void bind(CalendarItem item, Callback callback) {
        this.item = item;
        this.callback = callback;
        Context context = itemView.getContext();
        // A new formatter is built on every bind, so text and colours follow the item's current
        // values.
        CalendarItemFormatter formatter = new CalendarItemFormatter(context, item);

        time.setText(formatter.formatPubTime());
        ImageLoader.displayImage(formatter.getNationalFlag(), nationalFlag);
        country.setText(formatter.getCountry());
        title.setText(formatter.getTitle());
        rating.setRating(formatter.getImportance());
        preValue.setText(formatter.getPreValueText());
        preValue.setTextColor(formatter.getPreValueColor());
        predictValue.setText(formatter.getPredictValueText());
        predictValue.setTextColor(formatter.getPredictValueColor());
        actualValue.setText(formatter.getActualValueText());
        actualValue.setTextColor(formatter.getActualValueColor());

        // Only items still to be published can be reminded of.
        if (item.getPubTime() != null && DateUtil.isAfterNow(item.getPubTime())) {
            reminder.setVisibility(View.VISIBLE);
            // A non-zero index means a reminder already exists, and both the selected state and
            // the label follow it.
            reminder.setSelected(item.getIndex() != 0);
            // setText gets a string resource id: "added" when the index is non-zero, "add"
            // otherwise.
            reminder.setText(item.getIndex() != 0 ? R.string.calendar_reminder_added : (int) R.string.calendar_reminder_add);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same for items already
            // published.
            reminder.setVisibility(View.INVISIBLE);
        }
    }

    private void openDetail(View view) {
        Intent intent = new Intent(view.getContext(), CalendarDetailActivity.class);
        // NEW_TASK lets startActivity work whatever kind of context the view carries.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is sent as a String extra, and the date as the raw pubTime string, which may be
        // null.
        intent.putExtra("id", String.valueOf(item.getId()));
        intent.putExtra("date", item.getPubTime());
        view.getContext().startActivity(intent);
    }

    private void toggleReminder(View view) {
        if (item.getIndex() != 0) {
            // Removal asks for no permission here and passes both the item id and its device event
            // id.
            CalendarHelper.removeEvent(view.getContext(), item.getId(), item.getIndex());
        } else if (callback == null || !callback.requestCalendarPermission()) {
            CalendarHelper.syncEvent(view.getContext(), item);
        }
    }
}
