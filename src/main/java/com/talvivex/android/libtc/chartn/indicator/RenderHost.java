/*
 * Gives renderers coordinate mapping for each chart area, the area rectangles, entry and data
 * lookup, and the vertical offsets.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.RectF;

import com.talvivex.android.libtc.chartn.KChartData;

public interface RenderHost {
    void mapToPixels(float[] points);
    void mapToMainChart(float[] points);
    void mapToVolume(float[] points);
    void mapToSubChart(float[] points);
    void mapToOverlay(float[] points);

    RectF getMainRect();
    RectF getSubRect();
    RectF getTouchRect();

    KChartData.Entry getEntry(int index);
    KChartData getConfig();

    float getTopOffset();

    float getBottomOffset();
}
