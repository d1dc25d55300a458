/*
 * Supplies an indicator that draws nothing and never handles touches: all draw hooks are empty and
 * both touch hooks return false. BiasIndicator, KdjIndicator and MacdIndicator extend it and
 * override the draw hooks.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;

import com.talvivex.android.libtc.chartn.KChartData;

public class NullIndicator extends BaseIndicator {
    public NullIndicator(RenderHost viewport) {
        super(viewport);
    }

    @Override
    public void beginDraw(Canvas canvas) {

    }

    @Override
    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int pointLen, int viewType, Object... data) {

    }

    @Override
    public void endDraw(Canvas canvas) {

    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY) {
        return false;
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY) {
        return false;
    }
}
