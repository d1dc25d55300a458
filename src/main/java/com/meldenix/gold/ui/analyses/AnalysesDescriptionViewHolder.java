/*
 * Row holder for one numbered analysis description. bind shows the text with its index and reveals
 * an arrow for calendar or event items that have an id; tapping the row opens the calendar detail
 * or the short-news analysis screen through the injected plugin manager.
 */
package com.meldenix.gold.ui.analyses;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.data.model.Analysis;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.ui.home.DaggerHomeComponent;

import javax.inject.Inject;

public class AnalysesDescriptionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.analysis_description_arrow)
    ImageView analysisDescriptionArrow;

    @Inject
    CMBPluginManager pluginManager;

    private final View rootView;

    private Analysis analysis;

    public AnalysesDescriptionViewHolder(View itemView) {
        super(itemView);

        // Injection runs first so pluginManager is set before any click reaches
        // showAnalysisDetail.
        DaggerHomeComponent.builder().appComponent(CMBGoldApplication.from(itemView.getContext()).getComponent())
                .build().injectAnalysesDescriptionHolder(this);
        rootView = itemView;
        ButterKnife.bind(this, rootView);
    }

    @SuppressLint("DefaultLocale")
    public void bind(Analysis analysis, int index) {
        this.analysis = analysis;

        // The format resource receives the index and then the description, so the second row shows
        // the number 2 with its text.
        String des = rootView.getContext().getString(R.string.index_with_string, index, analysis.getDescription());
        description.setText(des);

        if (isCalendarOrEvent(analysis) && analysis.getId() != null) {
            analysisDescriptionArrow.setVisibility(View.VISIBLE);
        }
    }

    private boolean isCalendarOrEvent(Analysis analysis) {
        // contains matches substrings, so an event type such as "calendar_x" shows the arrow, yet
        // showAnalysisDetail opens a screen only for an exact "calendar" or "event".
        return analysis.getEventType().contains("calendar") || analysis.getEventType().contains("event");
    }

    @OnClick(R.id.analysis_description)
    public void showAnalysisDetail(View view) {
        // Same gate as the arrow in bind, so rows without the arrow ignore taps.
        if (analysis.getId() == null || !isCalendarOrEvent(analysis)) {
            return;
        }
        if (analysis.getEventType().equals("calendar")) {
            pluginManager.startCalendarDetailActivity(analysis.getId(), analysis.getTime(), rootView.getContext());
        }
        if (analysis.getEventType().equals("event")) {
            pluginManager.startShortNewsAnalysisActivity(analysis.getId(), rootView.getContext());
        }
    }
}
