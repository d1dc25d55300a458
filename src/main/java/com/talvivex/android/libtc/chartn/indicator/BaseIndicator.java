/*
 * Defines the base for chart indicators drawn on a Canvas through a RenderHost viewport. Drawing
 * runs as a pass: beginDraw clears per-pass state, drawPoint runs once for each entry to build
 * geometry, and endDraw paints the result. The touch hooks return whether a touch was handled. The
 * dp and color helpers both go through the WebApp singleton.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartData;

abstract public class BaseIndicator {
    protected float epsilon    = 1e-7f; // tolerance to avoid rounding errors
    protected RenderHost viewport;// 视口
    protected ChartConfig style;//样式
    /**
     * Static two-element scratch buffer for an (x, y) pair, shared by every instance of every
     * subclass; each mapping overwrites it, so read the result before the next indicator call.
     */
    protected static float[] tmpPoint = new float[2];

    //使用范例 dpToPixel(10.0f)
    protected int dpToPixel(float dpValue) {
        // The converted value is cast to int, so any fraction is dropped.
        return (int) WebApp.sharedInstance().resFunc().covertDpToPixel(dpValue);
    }

    protected int resolveColor(int colorValue) {
        return WebApp.sharedInstance().resFunc().resColor(colorValue);
    }

    private static Paint sharedPaint;

    public BaseIndicator(RenderHost viewport) {
        this.viewport = viewport;
    }

    /**
     * Built once and shared by all indicators; subclasses copy it with new Paint(basePaint), so
     * their color and style changes stay on the copy. Its color is transparent, so copied line
     * paints draw nothing until setStyle colors them.
     */
    protected Paint getLinePaint() {
        if (sharedPaint == null) {
            sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sharedPaint.setStyle(Paint.Style.STROKE);
            sharedPaint.setStrokeWidth(dpToPixel(0.8f));
            sharedPaint.setColor(Color.TRANSPARENT);
        }
        return sharedPaint;
    }

    public void setStyle(ChartConfig style) {
        this.style = style;
    }

    public void setSize(int size) {

    }

    public abstract boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY);

    public abstract void beginDraw(Canvas canvas);

    public abstract void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int pointLen, int viewType, Object... data);

    public abstract void endDraw(Canvas canvas);

    public abstract boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY);
}
