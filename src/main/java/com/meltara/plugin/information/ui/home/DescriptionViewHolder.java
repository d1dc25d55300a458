/*
 * Shows one numbered event description in a RecyclerView row and, when the row is tapped, opens a
 * detail screen chosen by the event's type. bind must run before a tap, because openDetail reads
 * the item that bind stores.
 */
package com.meltara.plugin.information.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.EventItem;
import com.meltara.plugin.information.ui.calendar.detail.CalendarDetailActivity;
import com.meltara.plugin.information.ui.choice.analysis.ShortNewsAnalysisActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DescriptionViewHolder extends RecyclerView.ViewHolder {

    ImageView arrowView;
    TextView descriptionView;
    private EventItem item;
    private final View rootView;

    public DescriptionViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        arrowView = itemView.findViewById(R.id.analysis_description_arrow);
        descriptionView = itemView.findViewById(R.id.description);
        itemView.findViewById(R.id.analysis_description);
        // Every tap is reported to the analytics helper before openDetail decides whether to
        // navigate.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                openDetail();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public void bind(EventItem eventItem, int index) {
        this.item = eventItem;

        // Builds the text from the index_with_string resource using the given index and the
        // event's description.
        String description = rootView.getContext().getString(R.string.index_with_string, index, eventItem.getDescription());
        descriptionView.setText(description);
        // Rows that are not navigable or have no id never have their arrow set to visible here.
        if (isNavigable(eventItem) && eventItem.getId() != null) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches on substrings, so any event type containing "calendar" or "event" counts as
     * navigable.
     */
    private boolean isNavigable(EventItem eventItem) {
        return eventItem.getEventType().contains("calendar") || eventItem.getEventType().contains("event");
    }

    /**
     * Opens a screen only for an exact type of "calendar" or "event". A calendar item opens
     * CalendarDetailActivity with its id and time as "id" and "date", while an event item opens
     * ShortNewsAnalysisActivity with only its id.
     */
    private void openDetail() {
        if (item.getId() != null && isNavigable(item)) {
            if (item.getEventType().equals("calendar")) {
                Intent intent = new Intent(rootView.getContext(), CalendarDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("date", item.getTime());
                rootView.getContext().startActivity(intent);
            }
            if (item.getEventType().equals("event")) {
                Intent intent = new Intent(rootView.getContext(), ShortNewsAnalysisActivity.class);
                intent.putExtra("id", item.getId());
                rootView.getContext().startActivity(intent);
            }
        }
    }
}
