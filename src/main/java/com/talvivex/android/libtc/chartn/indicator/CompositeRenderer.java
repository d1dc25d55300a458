/*
 * Combines one price-area renderer, one optional lower-panel renderer and a candlestick renderer
 * into a single indicator that the chart view drives. The constructor builds one renderer per
 * supported type, and the setters only switch which instance is active. Each draw pass runs
 * beginDraw, then drawStep and drawPoint for every entry, then drawGrid and endDraw; calls to the
 * candlestick renderer and to the lower panel happen only when the current mode and the visibility
 * flag allow. The extra drawPoint arguments are forwarded untouched, so their layout must suit
 * whichever renderers are active.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;

import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartData;
import com.talvivex.android.libtc.chartn.MainIndicator;
import com.talvivex.android.libtc.chartn.SubIndicator;

import java.util.HashMap;
import java.util.Map;

public class CompositeRenderer extends BaseIndicator {

    /**
     * One instance per type is created in the constructor and reused for the object's whole life,
     * which lets other methods detect the line mode by comparing instance references.
     */
    private Map<MainIndicator, BaseIndicator> mainRenderers = new HashMap<MainIndicator, BaseIndicator>();
    private Map<SubIndicator, BaseIndicator> subRenderers = new HashMap<SubIndicator, BaseIndicator>();

    private BaseIndicator mainRenderer;
    private BaseIndicator subRenderer;
    /**
     * Draws the candlesticks and supplies the grid point arrays; it is fixed and not chosen by
     * type.
     */
    private final CandleIndicator gridRenderer;
    /**
     * Defaults to false, so the lower panel is skipped until setSubVisible(true) is called.
     */
    private boolean showSubIndicator;

    public CompositeRenderer(RenderHost renderHost) {
        super(renderHost);

        gridRenderer = new CandleIndicator(renderHost);

        mainRenderers.put(MainIndicator.Ma, new MaIndicator(renderHost));
        mainRenderers.put(MainIndicator.Boll, new BollIndicator(renderHost));
        mainRenderers.put(MainIndicator.Time, new RealTimeRenderer(renderHost));

        subRenderers.put(SubIndicator.Macd, new MacdIndicator(renderHost));
        subRenderers.put(SubIndicator.Kdj, new KdjIndicator(renderHost));
        subRenderers.put(SubIndicator.RSI, new RsiRenderer(renderHost));
        subRenderers.put(SubIndicator.BIAS, new BiasIndicator(renderHost));

        mainRenderer = mainRenderers.get(MainIndicator.Ma);
        subRenderer = subRenderers.get(SubIndicator.Macd);
    }

    @Override
    public void beginDraw(Canvas canvas) {
        gridRenderer.beginDraw(canvas);
        mainRenderer.beginDraw(canvas);
        if (showSubIndicator)
            subRenderer.beginDraw(canvas);
    }

    public void onEntry(Canvas canvas, KChartData.Entry entry) {

    }

    public void drawStep(Canvas canvas, KChartData.Entry entry, int index, int start, int end) {

        // Reference comparison against the single line-mode instance in the map, so this is true
        // for every mode except the line chart.
        Boolean lastStep = mainRenderer != mainRenderers.get(MainIndicator.Time);

        // draw candleStick
        gridRenderer.drawPoint(canvas, entry, index, start, end, lastStep);
    }

    @Override
    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int start, int end, Object... args) {
        // The same varargs array goes to both renderers: the line renderer reads args[2] as a
        // Boolean and the RSI renderer reads args[1] as a float[].
        mainRenderer.drawPoint(canvas, entry, index, start, end, args);
        if(showSubIndicator)
            subRenderer.drawPoint(canvas, entry, index, start, end, args);
    }

    public void setMainType(MainIndicator value) {
        // Only types put into the map in the constructor resolve; any other value makes get return
        // null and leaves the field null.
        mainRenderer = mainRenderers.get(value);
    }

    public void setSubType(SubIndicator value) {
        subRenderer = subRenderers.get(value);
    }

    @Override
    public void setStyle(ChartConfig style) {
        super.setStyle(style);

        gridRenderer.setStyle(style);

        // Every registered renderer is styled, not only the active ones, so switching type later
        // needs no extra setStyle call.
        for (BaseIndicator indicator : mainRenderers.values()) {
            indicator.setStyle(style);
        }

        for (BaseIndicator indicator : subRenderers.values()) {
            indicator.setStyle(style);
        }
    }

    public void setSubVisible(boolean value) {
        showSubIndicator = value;
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        return mainRenderer.onTouchStart(canvas, entry, index, x, y);
    }

    @Override
    public void setSize(int size) {
        // Only the active price renderer receives the size; the lower panel and candlestick
        // renderers are not updated.
        mainRenderer.setSize(size);
    }

    @Override
    public void endDraw(Canvas canvas) {
        mainRenderer.endDraw(canvas);
        if (showSubIndicator)
            subRenderer.endDraw(canvas);
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        // The lower panel is asked only when the price renderer returns false, and it is asked
        // even while the lower panel is hidden.
        return mainRenderer.onTouchEnd(canvas, entry, index, x, y)
                ||
                subRenderer.onTouchEnd(canvas, entry, index, x, y);
    }

    public float[] getGridValues() {
        return gridRenderer.getWickPoints();
    }

    public void drawGrid(Canvas canvas) {
        // The candlestick renderer's endDraw is skipped in line mode, matching drawStep, which
        // passes false in that mode.
        if(mainRenderer != mainRenderers.get(MainIndicator.Time))
            gridRenderer.endDraw(canvas);
    }

    public float[] getGridRanges() {
        return gridRenderer.getBodyPoints();
    }
}
