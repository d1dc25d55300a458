/*
 * A chart Entry that carries its Trend. It exposes the key-point flag for highlighting and the
 * price formatted to two decimals for the tooltip. bindData must run before isHighlighted, which
 * reads the bound Trend.
 */
package com.meltara.plugin.information.view.history;

import com.meltara.plugin.information.data.model.Trend;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class TrendEntry extends Entry {

    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0.00");
    private Trend dataPoint;
    private String valueText;

    TrendEntry(float x, float y) {
        super(x, y);
    }

    void bindData(Trend dataPoint) {
        setData((Object) dataPoint);
        this.dataPoint = dataPoint;
        this.valueText = VALUE_FORMAT.format(dataPoint.getPrice());
    }

    boolean isHighlighted() {
        return dataPoint.isKeyPoint();
    }

    String getValueText() {
        return valueText;
    }
}
