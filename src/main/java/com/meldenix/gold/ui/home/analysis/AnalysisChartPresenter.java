/*
 * Feeds a line chart from a list of Analysis records, one point per record, with x as the record's
 * position and y as its parsed price. Records whose description is non-null become highlighted
 * points. When the chart reports a highlight change, the previous and next descriptions swap in
 * two text views with slide animations. All three derived lists come from the same input in the
 * same order, so the highlight positions passed back by the chart are read as positions within the
 * described subset.
 */
package com.meldenix.gold.ui.home.analysis;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.meldenix.gold.R;
import com.meldenix.gold.data.model.Analysis;
import com.meldenix.gold.view.CMBLineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class AnalysisChartPresenter {

    private CMBLineChart chart;
    private TextView descriptionIn;
    private TextView descriptionOut;
    private View view;

    public AnalysisChartPresenter(CMBLineChart chart, View view) {
        this.chart = chart;
        this.view = view;
        // Two stacked text views: "out" holds the description leaving and "in" holds the one
        // arriving.
        descriptionIn = (TextView) this.view.findViewById(R.id.home_analysis_description_in);
        descriptionOut = (TextView) this.view.findViewById(R.id.home_analysis_description_out);
    }

    public void updateChart(List<Analysis> analyses) {
        ArrayList<Entry> entries = buildEntries(analyses);
        List<Highlight> highlights = buildHighlights(entries, analyses);
        List<Analysis> descriptions = filterWithDescription(analyses);

        // The listener captures this call's description list, so later updates do not change what
        // an earlier listener reads.
        CMBLineChart.OnHighlightChangeListener l = (from, to) -> animateDescriptions(descriptions, from, to);

        // With no described records the chart gets plain data and no listener. This also keeps the
        // modulo in getDescriptionAt from dividing by zero.
        if (highlights.size() > 0) {
            chart.setDataWithHighlight(entries, highlights.toArray(new Highlight[0]), l);
        } else {
            chart.setData(entries);
        }
    }

    private void animateDescriptions(List<Analysis> descriptions, int from, int to) {
        descriptionOut.setText(getDescriptionAt(descriptions, from));
        descriptionIn.setText(getDescriptionAt(descriptions, to));

        Animation inAnimation;
        Animation outAnimation;
        int duration = 500;

        // Treated as moving forward when wrapping from the last description or when from is less
        // than to. For example, with 3 descriptions: from 2 to 0 is forward and adjacent, so 800
        // ms; from 0 to 2 is forward but not adjacent, so 500 ms; from 2 to 1 is backward, so 500
        // ms.
        if (from == descriptions.size() - 1 || from < to) {
            if ((from + 1) % descriptions.size() == to) {
                duration = 800;
            }
            // Fill-after keeps the outgoing text at its end position instead of snapping back once
            // the animation ends.
            outAnimation = createFilledAnimation(R.anim.anim_top_out, duration);
            inAnimation = createAnimation(R.anim.anim_bottom_in, duration);
        } else {
            outAnimation = createFilledAnimation(R.anim.anim_bottom_out, duration);
            inAnimation = createAnimation(R.anim.anim_top_in, duration);
        }

        descriptionOut.startAnimation(outAnimation);
        descriptionIn.startAnimation(inAnimation);
    }

    @NonNull
    private Animation createAnimation(int animation, int duration) {
        Animation inAnimation = AnimationUtils.loadAnimation(view.getContext(), animation);
        inAnimation.setDuration(duration);
        inAnimation.setInterpolator(new LinearInterpolator());

        return inAnimation;
    }

    @NonNull
    private Animation createFilledAnimation(int animation, int duration) {
        Animation in = createAnimation(animation, duration);
        in.setDuration(duration);
        in.setFillEnabled(true);
        in.setFillAfter(true);
        return in;
    }

    private String getDescriptionAt(List<Analysis> descriptions, int index) {
        // Adding the size before the modulo wraps negative positions. With 3 descriptions, -1
        // gives 2 and 3 gives 0. This works for any index of at least minus the size.
        return descriptions.get((descriptions.size() + index) % descriptions.size())
                .getDescription()
                .trim();
    }

    // 作为描述是否存在的依据
    private List<Highlight> buildHighlights(ArrayList<Entry> entries, List<Analysis> analyses) {
        List<Highlight> highlights = new ArrayList<>();
        for (Entry entry : entries) {
            // Entries are built one per analysis in the same order, so the entry's position also
            // locates its Analysis.
            int idx = entries.indexOf(entry);
            if (analyses.get(idx).getDescription() != null) {
                // Each highlight uses the entry's coordinates and data set index 0, the chart's
                // first data set.
                highlights.add(new Highlight(entry.getX(), entry.getY(), 0));
            }
        }
        return highlights;
    }

    private List<Analysis> filterWithDescription(List<Analysis> analyses) {
        List<Analysis> descriptions = new ArrayList<>();

        for (Analysis analysis : analyses) {
            if (analysis.getDescription() != null) {
                descriptions.add(analysis);
            }
        }

        return descriptions;
    }

    private ArrayList<Entry> buildEntries(List<Analysis> analyses) {
        ArrayList<Entry> entries = new ArrayList<>();
        int index = 0;

        for (Analysis tax : analyses) {
            // A price that is not a number throws NumberFormatException, and that stops the whole
            // chart update.
            entries.add(new Entry(index++, Float.parseFloat(tax.getPrice())));
        }
        return entries;
    }
}
