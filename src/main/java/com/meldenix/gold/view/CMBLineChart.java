/*
 * Draws a gold filled price line from a list of entries and, in highlight mode, takes over touch
 * handling. setData turns highlight mode off. setDataWithHighlight turns it on and needs at least
 * one highlight and a non-null listener. In that mode every touch is consumed and only a finger
 * lift acts, so the library's own drag, zoom and tap handling never runs.
 */
package com.meldenix.gold.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;
import com.meldenix.gold.R;

import java.util.ArrayList;

/**
 * The home page's price line. With highlights, only those points can be highlighted: the first
 * one starts highlighted, a tap moves the highlight to the nearest of them, and the listener is
 * told the positions (in the highlight array) it moved from and to.
 */
public class CMBLineChart extends LineChart {

    public interface OnHighlightChangeListener {
        void onHighlightChange(int from, int to);
    }

    /**
     * Non-null only in highlight mode; when it is null or empty, onTouchEvent falls back to the
     * library's handling.
     */
    private Highlight[] highlights;
    /**
     * Position in highlights of the point now highlighted; reset to 0 each time highlight mode
     * starts.
     */
    private int highlightIndex;
    private OnHighlightChangeListener highlightChangeListener;

    public CMBLineChart(Context context) {
        super(context);
    }

    public CMBLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<Entry> entries) {
        // Cleared so that a chart reused after highlight mode returns to normal touch handling.
        highlights = null;
        highlightChangeListener = null;
        setData(buildData(entries));
    }

    public void setDataWithHighlight(ArrayList<Entry> entries, Highlight[] highlights, OnHighlightChangeListener listener) {
        setData(buildData(entries));
        this.highlights = highlights;
        this.highlightChangeListener = listener;
        highlightIndex = 0;
        highlightValue(highlights[0]);
        // Called with (0, 0) so the listener can show the first point's details at once, although
        // nothing has moved.
        listener.onHighlightChange(0, 0);
    }

    private LineData buildData(ArrayList<Entry> entries) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.cmb_gold));
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line_chart_fade_gold_bg));
        LineData data = new LineData(dataSet);
        data.setDrawValues(false);
        return data;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (highlights == null || highlights.length == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The nearest point is found by horizontal pixel distance only, using the first data
            // set's axis transformer. For example, highlights at x pixels 100 and 300 and a lift
            // at 180 give distances 80 and 120, so index 0 wins. On a tie the earlier index is
            // kept, because the comparison is strict.
            int nearest = 0;
            double nearestDistance = Double.MAX_VALUE;
            for (int i = 0; i < highlights.length; i++) {
                MPPointD p = getTransformer(getData().getDataSetByIndex(0).getAxisDependency())
                        .getPixelForValues(highlights[i].getX(), highlights[i].getY());
                double distance = Math.abs(p.x - event.getX());
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = i;
                }
            }
            // Tapping the point already highlighted changes nothing and sends no notice.
            if (nearest != highlightIndex) {
                int from = highlightIndex;
                highlightIndex = nearest;
                highlightValue(highlights[nearest]);
                highlightChangeListener.onHighlightChange(from, nearest);
            }
            // performClick still runs on every lift, so click listeners and accessibility services
            // see the tap.
            performClick();
        }
        // Returning true for every event keeps the whole gesture coming here instead of going to
        // the library.
        return true;
    }
}
