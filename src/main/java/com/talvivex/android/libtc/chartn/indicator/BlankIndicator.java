/*
 * Supplies an indicator that draws nothing and never handles touches: every draw hook is empty and
 * both touch hooks return false. BollIndicator and MaIndicator extend it and override the draw
 * hooks.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;

import com.talvivex.android.libtc.chartn.KChartData;

public class BlankIndicator extends BaseIndicator {
    public BlankIndicator(RenderHost viewport) {
        super(viewport);
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        return false;
    }

    @Override
    public void beginDraw(Canvas canvas) {

    }

    @Override
    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int len, int key, Object... data) {

    }

    @Override
    public void endDraw(Canvas canvas) {

    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        return false;
    }
}
