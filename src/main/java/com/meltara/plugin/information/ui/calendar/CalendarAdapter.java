/*
 * RecyclerView adapter over a list of CalendarItem owned by the caller; each row is a
 * CalendarViewHolder bound with the shared callback. updateReminder changes matching items in
 * place and redraws only those rows, so the list passed in is the one that gets mutated.
 */
package com.meltara.plugin.information.ui.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.CalendarItem;

import java.util.List;

/**
 * The items of one day. Each item's index holds the id of its reminder in the device calendar,
 * 0 when it has none.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarViewHolder> {
    private final List<CalendarItem> items;
    /**
     * Not final and may be null. Set it before rows bind, because each bind hands the current
     * value to the holder and rows already bound keep the old one.
     */
    private CalendarViewHolder.Callback callback;

    public CalendarAdapter(List<CalendarItem> items) {
        this.items = items;
    }

    public void setCallback(CalendarViewHolder.Callback callback) {
        this.callback = callback;
    }

    /**
     * @param action "create" stores the reminder id on the item, "remove" clears it
     */
    public void updateReminder(int itemId, int reminderId, String action) {
        // Every matching item is updated, not just the first. Any action other than "create",
        // including null, clears the reminder: (7, 42, "create") gives item 7 index 42, and (7,
        // 42, "remove") gives it 0.
        for (int i = 0; i < items.size(); i++) {
            CalendarItem item = items.get(i);
            if (item.getId() == itemId) {
                item.setIndex("create".equals(action) ? reminderId : 0);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        return new CalendarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        holder.bind(items.get(position), callback);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
