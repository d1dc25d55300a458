/*
 * Hooks for custom drawing on a chart canvas, each given a string key; the step, highlight and
 * click hooks also receive an entry and its x, y position.
 */
package com.talvivex.android.libtc.chartn;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface KChartCustomRender {
    void renderRealTimeStart(Canvas canvas, String key);

    void renderRealTimeStep(Canvas canvas, String key, float x, float y, KChartData.Entry entry);

    boolean renderRealTimeHighlightInfo(Canvas canvas, String key, RectF rect, float x, float y, KChartData.Entry entry);

    boolean renderRealTimeClick(Canvas canvas, String key, RectF rect, float x, float y, KChartData.Entry entry);

    void renderRealTimeLast(Canvas canvas, String key);
}
