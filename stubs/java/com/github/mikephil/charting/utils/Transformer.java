// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry serves here:
// maps chart values to pixels inside the content rectangle (y grows upward in values, downward on screen).
package com.github.mikephil.charting.utils;

public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        // A zero range counts as 1 here, so every value maps to the content edge; MPAndroidChart
        // instead sets the scale to 0.
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    public MPPointD getPixelForValues(float x, float y) {
        // No zoom, drag or offset is applied here, unlike MPAndroidChart, which also maps through
        // its touch and offset matrices.
        double px = viewPortHandler.contentLeft() + (x - xMin) / xRange * viewPortHandler.contentWidth();
        double py = viewPortHandler.contentBottom() - (y - yMin) / yRange * viewPortHandler.contentHeight();
        return MPPointD.getInstance(px, py);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        double vx = xMin + (x - viewPortHandler.contentLeft()) / viewPortHandler.contentWidth() * xRange;
        double vy = yMin + (viewPortHandler.contentBottom() - y) / viewPortHandler.contentHeight() * yRange;
        return MPPointD.getInstance(vx, vy);
    }
}
