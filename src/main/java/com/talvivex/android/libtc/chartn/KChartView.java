/*
 * Lays out and paints a candlestick or time-series price chart, with an optional indicator
 * sub-chart, onto a Canvas, and turns press, scroll and pinch gestures into selection, panning and
 * zoom. Entry positions go through three matrices in order: priceMatrix maps index and price into
 * the price rectangle, with index 0 at the right edge; zoomMatrix stretches and scrolls
 * horizontally; translateMatrix adds the rectangle's offset. screenToData inverts that chain to
 * read prices and indices back from pixels. The first setData takes its zoom padding and offset
 * from priceRect, so layout should have run by then, and each draw recomputes the visible range
 * and vertical scales before painting. Per-entry drawing goes to a CompositeRenderer, which reads
 * geometry back through the RenderHost methods at the end of the class.
 */
package com.talvivex.android.libtc.chartn;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.chartn.indicator.CompositeRenderer;
import com.talvivex.android.libtc.chartn.indicator.RenderHost;
import com.talvivex.android.libtc.common.ErLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KChartView implements RenderHost, ChartInteractionListener {

    /**
     * Visible-count limits are read once from integer resources when the class loads and are
     * shared by every instance; layout raises visibleCount to the default and onZoom clamps it
     * between min and max.
     */
    private static int defaultVisibleCount = WebApp.sharedInstance().resFunc().resInteger(R.integer.chart_default_visible_count);
    private static int maxVisibleCount = WebApp.sharedInstance().resFunc().resInteger(R.integer.chart_max_visible_count);
    private static int minVisibleCount = WebApp.sharedInstance().resFunc().resInteger(R.integer.chart_min_visible_count);
    /**
     * Entry count used in Time mode; setRealTimeCount overwrites this static value, so the change
     * reaches all instances.
     */
    private static int realTimeCount = WebApp.sharedInstance().resFunc().resInteger(R.integer.chart_real_time_count);

    /**
     * Shared formatter for every price and indicator label; the constructor and setDecimalFormat
     * both set HALF_UP rounding on whichever instance is current.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Index of the entry under the last press point, found by the hit test in draw and read by
     * drawTouchInfo.
     */
    private int touchIndex;
    /**
     * Pixel y of the selected candle's close edge and of its body middle, found in draw and used
     * when the crosshair snaps to close or centre.
     */
    private float selectedTopY;
    private float selectedCenterY;
    /**
     * Half-open range drawn this frame: firstVisibleIndex is the entry at the right edge and
     * lastVisibleIndex is one past the leftmost entry drawn.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    private float zoomShift;

    /**
     * Width by which the stretched series exceeds the price rectangle; the horizontal scroll
     * translation is kept between -zoomPadding, which shows index 0 at the right, and 0, which
     * shows the highest indices.
     */
    private float zoomPadding;
    /**
     * Scroll position as a fraction of zoomPadding, captured at pinch start so onZoom can keep the
     * same relative position.
     */
    private float scaleRatio;
    /**
     * visibleCount at pinch start; each onZoom divides this saved value rather than the running
     * one, so successive scale factors are not compounded.
     */
    private int savedVisibleCount;
    private String tag;
    private ChartConfig style;
    private float smallTextSize;
    private float textSize;
    private KChartData data;
    private float subCenterY;
    private float labelWidth;
    /**
     * Height of digits at the small text size, used as the baseline offset of the sub-chart title
     * row and returned by getTopOffset.
     */
    private float digitHeight;
    /**
     * Crosshair entry; draw sets Integer.MAX_VALUE to clear it, which the size checks in
     * drawCrosshair treat as out of range.
     */
    private int selectedIndex;
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * Number of entries shown across the width; layout, setMainChartType and onZoom replace it.
     */
    private int visibleCount = WebApp.sharedInstance().resFunc().resInteger(R.integer.chart_visible_count);
    /**
     * mainRect is the whole upper chart area including header rows, priceRect the inset area
     * prices map into, subRect the whole indicator area and subContentRect that area below its
     * title row; layout fills all four.
     */
    private RectF mainRect = new RectF();
    private RectF priceRect = new RectF();
    private RectF subRect = new RectF();
    private RectF subContentRect = new RectF();
    private boolean subChartEnabled = false;
    private boolean highlightEnabled = false;
    private float textHeight;
    private final float defaultRatio = 0.8F;
    private Rect textBounds = new Rect();
    /**
     * Scratch point reused by every screen-to-value conversion; the mappings overwrite both
     * coordinates, so callers set x and y before each use.
     */
    private float[] tmpPoint = {0f, 0f};
    /**
     * pressPoint comes from onPress and touchPoint from setFocusIndex; clearPress and resetScroll
     * set them to -1.
     */
    private float[] pressPoint = new float[2];
    private float[] touchPoint = new float[2];
    private boolean pressed;
    private boolean highlighting = false;
    /**
     * Paths reused each frame and reset before building.
     */
    private Path gridPath = new Path();
    private Path crossPath = new Path();

    /**
     * Width of the date label box, measured from the first label that needs it and cached until
     * layout sets it back to 0.
     */
    private int labelBoxWidth = 0;

    /**
     * tempMatrix holds inverses; priceMatrix, zoomMatrix and translateMatrix form the forward
     * chain for the main chart, applied in that order.
     */
    private Matrix tempMatrix = new Matrix();
    private Matrix priceMatrix = new Matrix();
    private Matrix zoomMatrix = new Matrix();
    private Matrix lastZoomMatrix = new Matrix();
    private Matrix translateMatrix = new Matrix();
    /**
     * Vertical-only scales for the sub-chart indicators, rebuilt from the visible range on every
     * frame by updateSubChartScales.
     */
    private Matrix volumeMatrix = new Matrix();
    private Matrix macdMatrix = new Matrix();
    private Matrix kdjMatrix = new Matrix();
    private Matrix rsiMatrix = new Matrix();
    private Matrix biasMatrix = new Matrix();

    /**
     * Copies of a 3x3 matrix: index 2 is the x translation and index 5 the y translation.
     */
    private float[] zoomValues = new float[9];
    private float[] zoomValuesCopy = new float[9];

    /**
     * Becomes false when scrollBy hits either end, and is reported through canFling.
     */
    private boolean canScroll = true;

    /**
     * Current indicator types and their positions in ALL_VALUES; onPress advances the position
     * modulo the array length, so cycling wraps.
     */
    private SubIndicator subChartType = SubIndicator.Macd;
    private int subChartIndex = 0;

    private MainIndicator mainChartType = MainIndicator.Ma;
    private int mainChartIndex = 0;
    /**
     * Set by layout when the width exceeds 1.5 times the height outside Time mode; the OHLC header
     * then moves inside the main area.
     */
    private boolean wideLayout = false;
    /**
     * Replacement text for the right-hand bottom date in hour-minute mode, set by setTimeText.
     */
    private String timeText = "";
    /**
     * Reused to map the right edge of priceRect back to a data index.
     */
    private float[] priceEdgePoint;

    /**
     * Built with this view as its host; receives type, style and size changes and draws each
     * entry.
     */
    private final CompositeRenderer entryRenderer;
    private final Paint gridPaint;
    private DashPathEffect gridDashEffect;
    private final Paint textPaint;
    private final Paint highlightPaint;
    private DashPathEffect highlightDashEffect;

    /**
     * Anti-aliased stroke paint whose width is given in dp and converted to whole pixels.
     */
    private Paint createPaint(float width, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(width));
        paint.setColor(color);
        return paint;
    }

    /**
     * Reads feature flags from boolean resources and builds the paints. style is still null here,
     * so the highlight colour comes from the gray colour resource, and setStyle does not recolour
     * highlightPaint later.
     */
    public KChartView() {

        // priceRect is still empty, so this starts as {0, 0}; updateVisibleRange overwrites it on
        // every frame.
        priceEdgePoint = new float[]{priceRect.right, 0};

        // Acts on the shared static formatter, so every construction sets rounding again on the
        // format in use.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        subChartEnabled = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_enable_bottom);
        highlightEnabled = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_highlight_message);
        entryRenderer = new CompositeRenderer(this);

        gridPaint = createPaint(0.3f, getColor(R.color.c_gray));
        gridPaint.setStyle(Paint.Style.FILL);
        gridDashEffect = new DashPathEffect(new float[]{6, 6}, 0);

        textPaint = createPaint(0, getColor(R.color.c_gray_text));

        // Crosshair stroke width in dp from a string resource; 0.8 is kept when the string does
        // not parse, and the exception is logged.
        float highlightStroke = 0.8F;
        String stroke = WebApp.sharedInstance().resFunc().resString(R.string.chart_highlight_stick_stroke);
        try {
            highlightStroke = Float.parseFloat(stroke);
        } catch (Exception e) {
            ErLog.exception(e);
        }
        highlightPaint = createPaint(highlightStroke, style == null ? getColor(R.color.c_gray) : style.highlightedColor);
        highlightDashEffect = new DashPathEffect(new float[]{12, 3}, 0);
    }

    /**
     * Rebuilds the zoom for the given count and scrolls fully to -zoomPadding, which puts index 0
     * at the right edge.
     */
    private void applyZoom(float visibleCount) {
        updateZoomMatrix(visibleCount);
        zoomMatrix.postTranslate(-zoomPadding, 0);
    }

    /**
     * A null argument is ignored; a replacement takes effect for all instances and is given
     * HALF_UP rounding.
     */
    public static void setDecimalFormat(DecimalFormat decimalFormat) {
        if (decimalFormat != null) {
            KChartView.decimalFormat = decimalFormat;
            KChartView.decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        }
    }

    /**
     * Stretches the series horizontally by entries divided by visibleCount, e.g. 200 entries with
     * 50 visible gives factor 4, then recomputes zoomPadding. The translation is left at 0, so
     * callers add their own. Nothing happens until data is set.
     */
    private void updateZoomMatrix(float visibleCount) {
        if (data != null) {
            float t = data.entries.size() / visibleCount;
            zoomMatrix.reset();
            zoomMatrix.postScale(t, 1);
            updateZoomPadding(t);
        }
    }

    /**
     * Draws solid frames, then dashed guides as one path: a line under the header row, a line at
     * the top of the sub-chart content, three horizontal lines splitting the rest of mainRect into
     * quarters, and three vertical quarter lines through both areas.
     */
    private void drawGrid(Canvas canvas) {
        gridPath.reset();
        gridPaint.setColor(getColor(R.color.c_gray));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(null);

        // In Time mode only the main frame is drawn.
        canvas.drawRect(mainRect, gridPaint);
        if (mainChartType != MainIndicator.Time) {
            canvas.drawRect(subRect, gridPaint);
        }

        gridPaint.setPathEffect(gridDashEffect);

        // Header row height is text height plus 6 dp; it is zero in Time mode, which has no header
        // row.
        float stepY = textHeight + dpToPx(4.0f) + dpToPx(2.0f);

        if (mainChartType == MainIndicator.Time) {
            stepY = 0f;
        } else {
            gridPath.moveTo(mainRect.left, mainRect.top + stepY);
            gridPath.lineTo(mainRect.right, mainRect.top + stepY);
            gridPath.moveTo(subContentRect.left, subContentRect.top);
            gridPath.lineTo(subContentRect.right, subContentRect.top);
        }

        // Example: a main height of 220 px with a 20 px header gives a 50 px step, so lines at 70,
        // 120 and 170 px below the top.
        float size1 = (mainRect.height() - stepY) / 4;
        for (int row = 1; row < 4; row++) {
            final float y = stepY + row * size1;
            gridPath.moveTo(mainRect.left, mainRect.top + y);
            gridPath.lineTo(mainRect.right, mainRect.top + y);
        }

        float stepX = mainRect.width() / 4;
        for (int col = 1; col < 4; col++) {
            final float x = col * stepX;
            gridPath.moveTo(x, mainRect.top + stepY);
            gridPath.lineTo(x, mainRect.bottom);
            gridPath.moveTo(x, subContentRect.top);
            gridPath.lineTo(x, subContentRect.bottom);
        }

        // MACD values are signed, so this line marks zero; its y uses the same formula as
        // subCenterY in layout.
        if (subChartEnabled && subChartType == SubIndicator.Macd) {
            stepY = subRect.bottom - subContentRect.height() / 2;
            gridPath.moveTo(subRect.left, stepY);
            gridPath.lineTo(subRect.right, stepY);
        }

        canvas.drawPath(gridPath, gridPaint);
    }

    /**
     * Builds vertical-only scales so each indicator's visible maximum fills subContentRect. The
     * volume scale is rebuilt on every call, but among the indicators only the active one's matrix
     * is rebuilt. KDJ and BIAS add a magnitude term to the range, and readers subtract that
     * magnitude again after inverting the scale.
     */
    private void updateSubChartScales(KChartData configuration) {
        volumeMatrix.reset();
        float scale = subContentRect.height() / configuration.maxVolume;
        volumeMatrix.postScale(1, scale);

        if (subChartType == SubIndicator.Macd) {
            macdMatrix.reset();
            float maxValue = configuration.maxMacd;
            // Half the height per maximum because MACD spans both sides of the centre line; e.g.
            // 80 px of content and maxMacd 2 gives 20 px per unit.
            scale = subContentRect.height() / 2 / maxValue;
            macdMatrix.postScale(1, scale);
        } else if (subChartType == SubIndicator.Kdj) {
            kdjMatrix.reset();
            float maxValue = configuration.maxKdj + configuration.maxKdjMagnitude;
            scale = subContentRect.height() / maxValue;
            kdjMatrix.postScale(1, scale);
        } else if (subChartType == SubIndicator.RSI) {
            rsiMatrix.reset();
            float maxValue = configuration.maxRsi;
            scale = subContentRect.height() / maxValue;
            rsiMatrix.postScale(1, scale);
        } else if (subChartType == SubIndicator.BIAS) {
            biasMatrix.reset();
            float maxValue = configuration.maxBias + configuration.maxBiasMagnitude;
            scale = subContentRect.height() / maxValue;
            biasMatrix.postScale(1, scale);
        }
    }

    /**
     * Extra width after stretching: a 300 px price rectangle at factor 4 gives 900 px.
     */
    private void updateZoomPadding(float scaleX) {
        zoomShift = 0;
        zoomPadding = priceRect.width() * (scaleX - 1);
    }

    /**
     * Draws the header for the highlighted entry, or for the entry at the right edge when nothing
     * is highlighted. The renderer draws its part first; outside Time mode this method adds the
     * OHLC line and, for MA or BOLL, three colour-coded values in columns 90 dp apart on the row
     * below.
     */
    private void drawHeaderText(Canvas canvas) {
        int index = highlighting ? selectedIndex : firstVisibleIndex;

        // selectedIndex can be Integer.MAX_VALUE or past the end after data shrinks; clamping to
        // the last entry keeps get in range, and an empty list gives -1, which skips drawing.
        if (index >= data.entries.size()) {
            index = data.entries.size() - 1;
        }

        if (index >= 0) {
            KChartData.Entry entry = data.entries.get(index);

            entryRenderer.onEntry(canvas, entry);

            if (mainChartType != MainIndicator.Time) {
                textPaint.setColor(getColor(R.color.c_black_text));
                textPaint.setTextSize(textSize);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setAntiAlias(true);

                // The OHLC line normally sits just above mainRect; in wide layout it goes inside
                // the main area, starting half the price width across.
                float locY = mainRect.top - dpToPx(4f);
                float locX = mainRect.left;

                if (wideLayout) {
                    locY = mainRect.top + textHeight;
                    locX = priceRect.width() / 2;
                }

                // The format resource receives the four preformatted open, high, low and close
                // strings.
                String mainInfo = WebApp.sharedInstance().resFunc().resString(R.string.chart_indicator_ohcl, entry.openStr, entry.highStr,
                        entry.lowStr, entry.closeStr);
                canvas.drawText(mainInfo, locX, locY, textPaint);

                textPaint.setTextAlign(Paint.Align.LEFT);
                locX = mainRect.left;
                locY = mainRect.top + textHeight;

                if (mainChartType == MainIndicator.Ma) {
                    // Without a style, colours come from resources; BOLL uses the style's
                    // alternate colours.
                    textPaint.setColor(style == null ? getColor(R.color.chart_average_line_5) : style.ma5Color);
                    canvas.drawText(getString(R.string.chart_indicator_ma5) + entry.ma5Str, locX, locY, textPaint);
                } else if (mainChartType == MainIndicator.Boll) {
                    textPaint.setColor(style == null ? getColor(R.color.chart_average_line_5) : style.ma5ColorAlt);
                    canvas.drawText(getString(R.string.chart_indicator_boll) + entry.boll_maStr, locX, locY, textPaint);
                }

                float columnSpacing = dpToPx(90f);
                locX = locX + columnSpacing;

                if (mainChartType == MainIndicator.Ma) {
                    textPaint.setColor(style == null ? getColor(R.color.chart_average_line_10) : style.ma10Color);
                    canvas.drawText(getString(R.string.chart_indicator_ma10) + entry.ma10Str, locX, locY, textPaint);
                } else if (mainChartType == MainIndicator.Boll) {
                    textPaint.setColor(style == null ? getColor(R.color.chart_average_line_10) : style.ma10ColorAlt);
                    canvas.drawText(getString(R.string.chart_indicator_boll_upper) + entry.boll_upStr, locX, locY, textPaint);
                }

                locX = locX + columnSpacing;

                if (mainChartType == MainIndicator.Ma) {
                    textPaint.setColor(style == null ? getColor(R.color.chart_average_line_20) : style.ma20Color);
                    canvas.drawText(getString(R.string.chart_indicator_ma20) + entry.ma20Str, locX, locY, textPaint);
                } else if (mainChartType == MainIndicator.Boll) {
                    textPaint.setColor(style == null ? getColor(R.color.chart_average_line_20) : style.ma20ColorAlt);
                    canvas.drawText(getString(R.string.chart_indicator_boll_lower) + entry.boll_dnStr, locX, locY, textPaint);
                }
            }
        }
    }

    /**
     * The cast truncates toward zero, so fractional pixels are dropped.
     */
    private int dpToPx(float dp) {
        return (int) (WebApp.sharedInstance().resFunc().covertDpToPixel(dp));
    }

    private int getColor(int colorId) {
        return WebApp.sharedInstance().resFunc().resColor(colorId);
    }

    /**
     * Draws five price labels down the left of mainRect, the left and right dates along its
     * bottom, and the sub-chart title row with optional min and max values. Prices come from
     * inverting the current matrices at fixed screen heights, so this must run after
     * updateVisibleRange in the same frame.
     */
    private void drawAxisLabels(Canvas canvas) {
        if (data == null || data.entries.size() == 0) {
            return;
        }

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.RIGHT);

        float stepYTop = textHeight + dpToPx(4f);

        if (mainChartType == MainIndicator.Time) {
            stepYTop = 0f;
        }

        float stepY = mainRect.top + stepYTop;
        float stepX = dpToPx(2f);

        // x is set to 0 because only the converted y is used; screenToData maps x too, but that
        // result is discarded.
        tmpPoint[0] = 0f;
        tmpPoint[1] = mainRect.top + stepYTop;

        screenToData(tmpPoint);
        // A NaN conversion yields an empty label instead of "NaN".
        String str = Float.isNaN(tmpPoint[1]) ? "" : (decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat
                .format(tmpPoint[1]));

        textPaint.setColor(getColor(R.color.c_gray_text));
        textPaint.setTextSize(smallTextSize);

        // With RIGHT alignment at an x equal to the text's own width, the label starts at x 0.
        float x = textPaint.measureText(str);
        textPaint.getFontMetrics(fontMetrics);
        textPaint.getTextBounds(str, 0, str.length(), textBounds);
        // The top label's width is kept to size the crosshair's price box.
        labelWidth = textBounds.width();

        // fontMetrics.top is negative, so subtracting it moves the baseline down and the glyphs
        // hang just below stepY; stepX adds another 2 dp.
        float y = stepY - fontMetrics.top - fontMetrics.bottom;
        canvas.drawText(str, x, y + stepX, textPaint);

        tmpPoint[1] = mainRect.bottom;
        screenToData(tmpPoint);
        str = Float.isNaN(tmpPoint[1]) ? "" : (decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat
                .format(tmpPoint[1]));

        // The bottom price label's baseline is 2 dp above mainRect.bottom.
        y = mainRect.bottom;
        x = textPaint.measureText(str);
        canvas.drawText(str, x, y - stepX, textPaint);

        // Three inner labels at quarter steps of the height below the header row.
        float size = (mainRect.height() - stepYTop) / 4;
        for (int row = 1; row < 4; row++) {
            stepY = row * size + (mainRect.top + stepYTop);
            tmpPoint[1] = stepY;
            screenToData(tmpPoint);
            str = Float.isNaN(tmpPoint[1]) ? "" : (decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat
                    .format(tmpPoint[1]));

            y = stepY - fontMetrics.top - fontMetrics.bottom;
            x = textPaint.measureText(str);
            canvas.drawText(str, x, y + stepX, textPaint);
        }

        if (style != null && style.showBottomDate) {

            // When this flag is set, the crosshair's date box can overlap the bottom dates, so
            // each is hidden on overlap while highlighting.
            boolean hBottomDateEnable = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_highlight_enable_bottom_date);

            String text;
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The left date is taken from near the left edge. In hour-minute mode it is
            // lastVisibleIndex - 1; otherwise it is lastVisibleIndex - 1 while that index is below
            // visibleCount and lastVisibleIndex - 2 from there on. Example: first 10 and
            // visibleCount 60 give lastVisibleIndex 71, so entry 69.
            int position = style.showHourMinute ? lastVisibleIndex - 1
                    : ((lastVisibleIndex < visibleCount) ? lastVisibleIndex - 1 : lastVisibleIndex - 2);
            // Fewer than two entries in range gives empty text and avoids a negative position.
            text = (lastVisibleIndex < 2) ? "" : data.entries.get(position).getAxisLabel(style);

            if (text == null) {
                text = "";
            }

            stepX = dpToPx(4f);
            y = mainRect.bottom - fontMetrics.top - fontMetrics.bottom + stepX;
            // Drawn unless a crosshair with bottom date is showing and its box's left edge, touch
            // x minus half the box width, does not clear this label's width.
            if (!highlighting || !hBottomDateEnable || labelBoxWidth < (int) (touchPoint[0] - labelBoxWidth / 2d)) {
                x = mainRect.left;
                canvas.drawText(text, x, y, textPaint);
            }

            // The right date is the entry at the right edge.
            position = firstVisibleIndex;
            text = data.entries.get(position).getAxisLabel(style);

            if (style.showHourMinute && !TextUtils.isEmpty(timeText)) {
                text = timeText;
            }

            if (text == null) {
                text = "";
            }
            // Measured once and cached until layout sets labelBoxWidth back to 0.
            if (labelBoxWidth == 0) {
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                labelBoxWidth = textBounds.width() + dpToPx(2f);
            }

            float fillX = mainRect.right - labelBoxWidth;
            // Same rule on the right: hidden while highlighting only when the crosshair box's
            // right edge reaches past fillX.
            if (!highlighting || !hBottomDateEnable || fillX > (int) (touchPoint[0] + labelBoxWidth / 2d)) {
                canvas.drawText(text, fillX, y, textPaint);
            }
        }

        // The rest draws sub-chart text only.
        if (!subChartEnabled) {
            return;
        }

        float top;
        int index = (highlighting ? selectedIndex : firstVisibleIndex);

        if (index >= data.entries.size()) {
            index = data.entries.size() - 1;
        }

        KChartData.Entry entry = data.entries.get(index);

        if (subChartType == SubIndicator.Macd) {

            String macdStr = getString(R.string.chart_indicator_macd);
            String macdBarStr = getString(R.string.chart_indicator_macd_bar) + decimalFormat.format(entry.macd);
            String macdDifStr = getString(R.string.chart_indicator_macd_dif) + decimalFormat.format(entry.dif);
            String macdDeaStr = getString(R.string.chart_indicator_macd_dea) + decimalFormat.format(entry.dea);

            // The title is left-aligned at x 0, then three values are centred at one, two and
            // three quarters of the width.
            float colWidth = subRect.width() / 4;

            top = digitHeight;

            x = colWidth;
            y = subRect.top + top + dpToPx(6f);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(style == null ? getColor(R.color.chart_macd_bar_title) : style.macdBarTitleColor);

            canvas.drawText(macdStr, 0, y, textPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(style == null ? getColor(R.color.chart_average_line_5) : style.macdDeaColor);

            canvas.drawText(macdBarStr, x, y, textPaint);

            x = x + colWidth;
            textPaint.setColor(style == null ? getColor(R.color.chart_macd_dif) : style.macdDifColor);

            canvas.drawText(macdDifStr, x, y, textPaint);

            x = x + colWidth;
            textPaint.setColor(style == null ? getColor(R.color.chart_macd_dea) : style.macdDeaColorAlt);

            canvas.drawText(macdDeaStr, x, y, textPaint);

            boolean showMinMax = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_subchart_show_min_max);
            if (showMinMax) {

                // MACD min and max come from the distances from the centre line to the bottom and
                // top of subRect, inverted through macdMatrix. The bottom value is negative: -40
                // px at 20 px per unit gives -2.00, which is -maxMacd.
                tmpPoint[0] = 0f;
                tmpPoint[1] = subCenterY - subRect.bottom;
                screenToMacd(tmpPoint);
                str = decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat.format(tmpPoint[1]);

                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(getColor(R.color.c_gray_text));

                y = subRect.bottom - fontMetrics.bottom;
                canvas.drawText(str, subRect.left, y, textPaint);

                tmpPoint[0] = 0f;
                tmpPoint[1] = subCenterY - subRect.top;
                screenToMacd(tmpPoint);
                str = decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat.format(tmpPoint[1]);

                y = subRect.top - fontMetrics.top - fontMetrics.bottom;
                canvas.drawText(str, subRect.left, y, textPaint);
            }
        } else if (subChartType == SubIndicator.Kdj) {

            String indStr = getString(R.string.chart_indicator_kdj);
            String kStr = getString(R.string.chart_indicator_kdj_k) + decimalFormat.format(entry.kdj_K);
            String dStr = getString(R.string.chart_indicator_kdj_d) + decimalFormat.format(entry.kdj_D);
            String jStr = getString(R.string.chart_indicator_kdj_j) + decimalFormat.format(entry.kdj_J);

            float colWidth = subRect.width() / 4;

            x = colWidth;
            top = digitHeight;

            y = subRect.top + top + dpToPx(6f);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(style == null ? getColor(R.color.chart_macd_bar_title) : style.macdBarTitleColor);

            canvas.drawText(indStr, 0, y, textPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(style == null ? getColor(R.color.chart_kdj_k) : style.kdjKColor);

            canvas.drawText(kStr, x, y, textPaint);

            x = x + colWidth;
            textPaint.setColor(style == null ? getColor(R.color.chart_kdj_d) : style.kdjDColor);

            canvas.drawText(dStr, x, y, textPaint);

            x = x + colWidth;
            textPaint.setColor(style == null ? getColor(R.color.chart_kdj_j) : style.kdjJColor);

            canvas.drawText(jStr, x, y, textPaint);

            boolean showMinMax = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_subchart_show_min_max);
            if (showMinMax) {

                tmpPoint[0] = 0f;
                // A distance of 0 from the bottom inverts to 0, and removing the magnitude makes
                // the bottom label -maxKdjMagnitude; the top uses the full subRect height.
                tmpPoint[1] = subRect.bottom - subRect.bottom;
                screenToKdj(tmpPoint);
                tmpPoint[1] = tmpPoint[1] - data.maxKdjMagnitude;
                str = decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat.format(tmpPoint[1]);

                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(getColor(R.color.c_gray_text));

                y = subRect.bottom - fontMetrics.bottom;
                canvas.drawText(str, subRect.left, y, textPaint);

                tmpPoint[0] = 0f;
                tmpPoint[1] = subRect.bottom - subRect.top;
                screenToKdj(tmpPoint);
                tmpPoint[1] = tmpPoint[1] - data.maxKdjMagnitude;
                str = decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat.format(tmpPoint[1]);

                y = subRect.top - fontMetrics.top - fontMetrics.bottom;
                canvas.drawText(str, subRect.left, y, textPaint);
            }
        } else if (subChartType == SubIndicator.RSI) {

            String rsiStr = getString(R.string.chart_indicator_rsi);
            String rsi6 = getString(R.string.chart_indicator_rsi_6) + decimalFormat.format(entry.rsi_6);
            String rsi12 = getString(R.string.chart_indicator_rsi_12) + decimalFormat.format(entry.rsi_12);
            String rsi24 = getString(R.string.chart_indicator_rsi_24) + decimalFormat.format(entry.rsi_24);

            float colWidth = subRect.width() / 4;

            x = colWidth;
            top = digitHeight;

            y = subRect.top + top + dpToPx(6f);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(style == null ? getColor(R.color.chart_macd_bar_title) : style.macdBarTitleColor);

            canvas.drawText(rsiStr, 0, y, textPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(style == null ? getColor(R.color.chart_rsi_6) : style.rsi6Color);

            canvas.drawText(rsi6, x, y, textPaint);

            x += colWidth;
            textPaint.setColor(style == null ? getColor(R.color.chart_rsi_12) : style.rsi12Color);

            canvas.drawText(rsi12, x, y, textPaint);

            x += colWidth;
            textPaint.setColor(style == null ? getColor(R.color.chart_rsi_24) : style.rsi24Color);

            canvas.drawText(rsi24, x, y, textPaint);

            boolean showMinMax = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_subchart_show_min_max);
            if (showMinMax) {

                tmpPoint[0] = 0f;
                // RSI has no magnitude offset, so the bottom label is 0.
                tmpPoint[1] = subRect.bottom - subRect.bottom;
                screenToRsi(tmpPoint);
                str = decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat.format(tmpPoint[1]);

                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(getColor(R.color.c_gray_text));

                y = subRect.bottom - fontMetrics.bottom;
                canvas.drawText(str, subRect.left, y, textPaint);

                tmpPoint[0] = 0f;
                tmpPoint[1] = subRect.bottom - subRect.top;
                screenToRsi(tmpPoint);
                str = decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat.format(tmpPoint[1]);

                y = subRect.top - fontMetrics.top - fontMetrics.bottom;
                canvas.drawText(str, subRect.left, y, textPaint);
            }
        } else if (subChartType == SubIndicator.BIAS) {

            String biasStr = getString(R.string.chart_indicator_bias);
            String bias6 = getString(R.string.chart_indicator_bias_6) + decimalFormat.format(entry.bias_6);
            String bias12 = getString(R.string.chart_indicator_bias_12) + decimalFormat.format(entry.bias_12);
            String bias24 = getString(R.string.chart_indicator_bias_24) + decimalFormat.format(entry.bias_24);

            float colWidth = subRect.width() / 4;

            x = colWidth;
            top = digitHeight;

            y = subRect.top + top + dpToPx(6f);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(style == null ? getColor(R.color.chart_macd_bar_title) : style.macdBarTitleColor);

            canvas.drawText(biasStr, 0, y, textPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(style == null ? getColor(R.color.chart_bias_6) : style.bias6Color);

            canvas.drawText(bias6, x, y, textPaint);

            x += colWidth;
            textPaint.setColor(style == null ? getColor(R.color.chart_bias_12) : style.bias12Color);

            canvas.drawText(bias12, x, y, textPaint);

            x += colWidth;
            textPaint.setColor(style == null ? getColor(R.color.chart_bias_24) : style.bias24Color);

            canvas.drawText(bias24, x, y, textPaint);

            boolean showMinMax = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_subchart_show_min_max);
            if (showMinMax) {

                // Same scheme as KDJ, with the BIAS magnitude removed after inversion.
                tmpPoint[0] = 0f;
                tmpPoint[1] = subRect.bottom - subRect.bottom;
                screenToBias(tmpPoint);
                tmpPoint[1] = tmpPoint[1] - data.maxBiasMagnitude;
                str = decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat.format(tmpPoint[1]);

                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(getColor(R.color.c_gray_text));

                y = subRect.bottom - fontMetrics.bottom;
                canvas.drawText(str, subRect.left, y, textPaint);

                tmpPoint[0] = 0f;
                tmpPoint[1] = subRect.bottom - subRect.top;
                screenToBias(tmpPoint);
                tmpPoint[1] = tmpPoint[1] - data.maxBiasMagnitude;
                str = decimalFormat == null ? String.valueOf(tmpPoint[1]) : decimalFormat.format(tmpPoint[1]);

                y = subRect.top - fontMetrics.top - fontMetrics.bottom;
                canvas.drawText(str, subRect.left, y, textPaint);
            }
        }
    }

    private String getString(int resId) {
        return WebApp.sharedInstance().resFunc().resString(resId);
    }

    /**
     * Maps data (index, price) to pixel offsets inside priceRect. The second argument is
     * subtracted first, so callers pass the lowest price; x is mirrored so index 0 lands at the
     * right edge. Example: width 300 with 100 entries gives 3 px per entry, so index 10 maps to x
     * 270; bottom 50, delta 10 and height 200 map price 55 to y 100.
     */
    private void updateYScale(float delta, float top) {
        if (data != null) {

            float xRatio = priceRect.width() / data.entries.size();
            float yRatio = priceRect.height() / delta;

            priceMatrix.reset();
            priceMatrix.postTranslate(0, -top);
            priceMatrix.postScale(-xRatio, -yRatio);
            priceMatrix.postTranslate(priceRect.width(), priceRect.height());
        }
    }

    /**
     * Draws the highlight lines for selectedIndex, a price or indicator value box at the left, and
     * a date box at the touch x.
     */
    private void drawCrosshair(Canvas canvas) {
        if (data == null || selectedIndex >= data.entries.size()) {
            return;
        }

        // Lines are dashed only when the style asks for time labels.
        if (!(style != null && style.showTimeLabels)) {
            highlightPaint.setPathEffect(null);
        } else {
            highlightPaint.setPathEffect(highlightDashEffect);
        }

        crossPath.reset();
        float y;
        KChartData.Entry entry = data.entries.get(selectedIndex);
        // The renderer can take over; a true return skips the default crosshair entirely.
        if (entryRenderer.onTouchStart(canvas, entry, selectedIndex, touchPoint[0], touchPoint[1])) {
            return;
        } else {
            // Flags that snap the horizontal line to the close price or to the candle body center
            boolean snapKLineClose = false;
            boolean snapKLineCenter = false;
            boolean snapTimeClose = false;
            boolean snapTimeCenter = false;
            boolean bottomDateEnable = true;
            if (style != null) {
                snapKLineClose = style.highlightStickClose;
                snapKLineCenter = style.highlightStickMiddle;
                snapTimeClose = style.highlightStickClose2;
                snapTimeCenter = style.highlightStickMiddle2;
                bottomDateEnable = style.highlightBottomDate;
                boolean bDrawBottomDate = style.highlightBottomDate;
            }

            // A touch in the gap between the two areas, with no snapping, draws only a vertical
            // line and no value label.
            if (!snapKLineClose && !snapTimeClose && !snapKLineCenter && !snapTimeCenter
                    && touchPoint[1] > mainRect.bottom && touchPoint[1] < subRect.top) {
                crossPath.moveTo(touchPoint[0], mainRect.top);
                crossPath.lineTo(touchPoint[0], subRect.bottom);
                canvas.drawPath(crossPath, highlightPaint);
            } else {
                // Above the main area, the line is pinned to mainRect.top.
                if (touchPoint[1] < mainRect.top) {
                    touchPoint[1] = mainRect.top;
                } else if (!snapKLineClose && !snapKLineCenter && !snapTimeClose && !snapTimeCenter
                        && (!(touchPoint[1] > mainRect.top) || !(touchPoint[1] < mainRect.bottom))) {
                    // Reached with no snapping and the touch outside the interior of mainRect:
                    // inside the sub-chart, y is clamped to its bottom and converted with the same
                    // per-indicator formulas as the sub-chart min and max labels.
                    if (touchPoint[1] > subRect.top) {
                        if (touchPoint[1] > subRect.bottom) {
                            touchPoint[1] = subRect.bottom;
                        }
                        tmpPoint[0] = 0f;

                        if (subChartType == SubIndicator.Macd) {
                            tmpPoint[1] = subCenterY - touchPoint[1];
                            screenToMacd(tmpPoint);
                        } else if (subChartType == SubIndicator.Kdj) {
                            tmpPoint[1] = subRect.bottom - touchPoint[1];
                            screenToKdj(tmpPoint);
                            tmpPoint[1] = tmpPoint[1] - data.maxKdjMagnitude;
                        } else if (subChartType == SubIndicator.RSI) {
                            tmpPoint[1] = subRect.bottom - touchPoint[1];
                            screenToRsi(tmpPoint);
                        } else if (subChartType == SubIndicator.BIAS) {
                            tmpPoint[1] = subRect.bottom - touchPoint[1];
                            screenToBias(tmpPoint);
                            tmpPoint[1] = tmpPoint[1] - data.maxBiasMagnitude;
                        }
                    }
                } else {
                    // Inside the main area, or with snapping on: the value is the selected entry's
                    // close or body middle, chosen by the candle flags outside Time mode and the
                    // time flags in it; with no snap flag set, the touch y is converted to a
                    // price.
                    tmpPoint[0] = 0f;
                    boolean bIntercepted = false;
                    if (mainChartType != MainIndicator.Time) {
                        if (snapKLineClose && data != null && selectedIndex < data.entries.size()) {
                            tmpPoint[1] = data.entries.get(selectedIndex).close;
                            bIntercepted = true;
                        }
                    }

                    if (mainChartType == MainIndicator.Time) {
                        if (snapTimeClose && data != null && selectedIndex < data.entries.size()) {
                            tmpPoint[1] = data.entries.get(selectedIndex).close;
                            bIntercepted = true;
                        }
                    }

                    if (mainChartType != MainIndicator.Time) {
                        if (snapKLineCenter && data != null && selectedIndex < data.entries.size()) {
                            // Body middle is min(open, close) plus half the body, e.g. open 10 and
                            // close 12 give 11.
                            float lower = data.entries.get(selectedIndex).open;
                            float close = data.entries.get(selectedIndex).close;
                            lower = lower > close ? close : lower;
                            tmpPoint[1] = lower + Math.abs(data.entries.get(selectedIndex).open - data.entries.get(selectedIndex).close) / 2;
                            bIntercepted = true;
                        }
                    }

                    if (mainChartType == MainIndicator.Time) {
                        if (snapTimeCenter && data != null && selectedIndex < data.entries.size()) {
                            float lower = data.entries.get(selectedIndex).open;
                            float close = data.entries.get(selectedIndex).close;
                            lower = lower > close ? close : lower;
                            tmpPoint[1] = lower + Math.abs(data.entries.get(selectedIndex).open - data.entries.get(selectedIndex).close) / 2;
                            bIntercepted = true;
                        }
                    }

                    if (!bIntercepted) {
                        tmpPoint[1] = touchPoint[1];
                        screenToData(tmpPoint);
                    }
                }

                // The line follows the finger unless snapping. The centre flags are applied last,
                // so they win over close when both are set; both y values come from this frame's
                // draw loop.
                y = touchPoint[1];

                if ((snapKLineClose || snapTimeClose) && data != null && selectedIndex < data.entries.size()) {
                    y = selectedTopY;
                }

                if ((snapKLineCenter || snapTimeCenter) && data != null && selectedIndex < data.entries.size()) {
                    y = selectedCenterY;
                }

                float padding = dpToPx(2);
                float doublePadding = padding * 2;

                float stickPadding;
                // The vertical line starts below the header row, or only 2 dp down in Time mode.
                stickPadding = textHeight + doublePadding;
                if (mainChartType == MainIndicator.Time) {
                    stickPadding = padding;
                }

                crossPath.moveTo(priceRect.left, y);
                crossPath.lineTo(priceRect.right, y);
                crossPath.moveTo(touchPoint[0], mainRect.top + stickPadding);
                crossPath.lineTo(touchPoint[0], subRect.bottom);
                canvas.drawPath(crossPath, highlightPaint);


                // Passing the float through its decimal string gives the double of its shortest
                // decimal form, so HALF_UP rounds the printed value rather than the widened float;
                // for example 1.1f widens to 1.100000023841858.
                String str = decimalFormat == null ? String.valueOf(tmpPoint[1])
                        : decimalFormat.format(new BigDecimal(String.valueOf(tmpPoint[1])).doubleValue());

                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.getTextBounds(str, 0, str.length(), textBounds);

                gridPaint.setStyle(Paint.Style.FILL);
                gridPaint.setColor(Color.BLACK);


                // Black box at the left of priceRect, textHeight tall and centred on the line,
                // wide enough for labelWidth plus 4 dp; the value is drawn white inside it.
                float halfLabelWidth = textHeight / 2;
                float top = y - halfLabelWidth;
                float right = priceRect.left + labelWidth + doublePadding;
                float bottom = y + halfLabelWidth;
                float left = priceRect.left;

                canvas.drawRect(left, top, right, bottom, gridPaint);
                textPaint.setColor(Color.WHITE);

                float x = priceRect.left + dpToPx(2f);
                y = y + halfLabelWidth - padding;

                canvas.drawText(str, x, y, textPaint);

                if (selectedIndex < data.entries.size()) {
                    textPaint.setColor(Color.WHITE);

                    String text = data.entries.get(selectedIndex).getAxisLabel(style);
                    if (text == null) {
                        text = "";
                    }
                    if (labelBoxWidth == 0) {
                        textPaint.getTextBounds(text, 0, text.length(), textBounds);
                        labelBoxWidth = textBounds.width() + (int) padding;
                    }
                    // The box is centred on the touch x, then pushed back inside mainRect at
                    // either side.
                    x = (int) (touchPoint[0] - (labelBoxWidth) / 2d);
                    if (x < mainRect.left) {
                        x = mainRect.left;
                    } else if (x + labelBoxWidth + doublePadding > mainRect.right) {
                        x = mainRect.right - labelBoxWidth - doublePadding;
                    }

                    // bottomDateEnable puts the text baseline below mainRect; otherwise it sits
                    // near the top, one row higher in Time mode. The box rectangle is drawn at the
                    // top in both cases.
                    if (bottomDateEnable) {
                        y = mainRect.bottom - fontMetrics.top - fontMetrics.bottom + dpToPx(2f);
                    } else {
                        y = mainRect.top + textHeight + textBounds.height() + doublePadding;
                        if (mainChartType == MainIndicator.Time) {
                            y = y - (textHeight + padding);
                        }
                    }

                    top = mainRect.top + stickPadding;
                    right = x + labelBoxWidth + doublePadding;
                    bottom = mainRect.top + stickPadding + textBounds.height() + doublePadding;
                    left = x;
                    // Without a style, the box keeps the black fill and white text set above.
                    if (style != null) {
                        gridPaint.setColor(style.darkColor);
                    }
                    canvas.drawRect(left, top, right, bottom, gridPaint);

                    if (style != null) {
                        textPaint.setColor(style.lightColor);
                    }
                    canvas.drawText(text, x + padding, y + padding, textPaint);
                }
            }
        }
    }

    private void setTranslate(float x, float y) {
        translateMatrix.reset();
        translateMatrix.postTranslate(x, y);
    }

    /**
     * touchIndex comes from the hit test on pressPoint in draw; if no entry was hit this frame, it
     * keeps its earlier value.
     */
    private void drawTouchInfo(Canvas canvas) {
        if (data != null) {
            final KChartData.Entry entry = data.entries.get(touchIndex);
            entryRenderer.onTouchEnd(canvas, entry, touchIndex, pressPoint[0], pressPoint[1]);
        }
    }

    /**
     * Undoes mapToPixels in reverse order: the rectangle offset, then the zoom, then the price
     * scale, giving (index, price) from screen pixels.
     */
    private void screenToData(float[] point) {
        tempMatrix.reset();
        translateMatrix.invert(tempMatrix);
        tempMatrix.mapPoints(point);

        zoomMatrix.invert(tempMatrix);
        tempMatrix.mapPoints(point);

        priceMatrix.invert(tempMatrix);
        tempMatrix.mapPoints(point);
    }

    /**
     * These sub-chart matrices only scale, so the input is a pixel distance from the centre line
     * or bottom rather than a screen y; callers compute that distance first.
     */
    private void screenToMacd(float[] point) {
        tempMatrix.reset();
        macdMatrix.invert(tempMatrix);
        tempMatrix.mapPoints(point);
    }

    private void screenToKdj(float[] point) {
        tempMatrix.reset();
        kdjMatrix.invert(tempMatrix);
        tempMatrix.mapPoints(point);
    }

    private void screenToRsi(float[] point) {
        tempMatrix.reset();
        rsiMatrix.invert(tempMatrix);
        tempMatrix.mapPoints(point);
    }

    private void screenToBias(float[] point) {
        tempMatrix.reset();
        biasMatrix.invert(tempMatrix);
        tempMatrix.mapPoints(point);
    }

    /**
     * Finds the entry range under priceRect from the current zoom and scroll, then rescales prices
     * and indicators to the values inside that range.
     */
    private void updateVisibleRange() {
        priceEdgePoint[0] = priceRect.right;
        priceEdgePoint[1] = 0f;

        screenToData(priceEdgePoint);

        // Truncation makes a partly shown entry at the right edge count as first; negative results
        // become 0, and an index past the end falls back to 0.
        firstVisibleIndex = priceEdgePoint[0] <= 0 ? 0 : (int) priceEdgePoint[0];
        if (firstVisibleIndex >= data.entries.size()) {
            firstVisibleIndex = 0;
        }

        // One extra entry covers a partly shown one at the left. Example: first 10, visibleCount
        // 60 and 65 entries give 71, which is clamped to 65.
        if (visibleCount > data.entries.size()) {
            lastVisibleIndex = firstVisibleIndex + data.entries.size();
        } else {
            lastVisibleIndex = firstVisibleIndex + visibleCount + 1;
        }

        if (lastVisibleIndex > data.entries.size()) {
            lastVisibleIndex = data.entries.size();
        }

        // computeRange must come first because chartTop and chartBottom come from it.
        data.computeRange(firstVisibleIndex, lastVisibleIndex, style);
        updateYScale(data.chartTop - data.chartBottom, data.chartBottom);
        updateSubChartScales(data);
    }

    /**
     * Saves the zoom state at pinch start. The scroll fraction is the translation over the
     * padding, e.g. -450 over 900 gives 0.5; 0/0 gives NaN, and the previous ratio is then kept.
     */
    @Override
    public void onZoomStart() {
        if (mainChartType != MainIndicator.Time) {
            zoomMatrix.getValues(zoomValues);
            lastZoomMatrix.setValues(zoomValues);
            savedVisibleCount = visibleCount;

            float current = scaleRatio;
            scaleRatio = Math.abs(zoomValues[2] / zoomPadding);
            if (Float.isNaN(scaleRatio)) {
                scaleRatio = current;
            }
        }
    }

    /**
     * Records the press point for the hit test in draw. With the sub-chart enabled and the
     * matching resource flag on, a press inside mainRect cycles the main indicator and one inside
     * subRect cycles the sub indicator.
     */
    public void onPress(float x, float y) {
        if (data != null) {
            this.pressed = true;
            pressPoint[0] = x;
            pressPoint[1] = y;

            if (subChartEnabled) {
                if (y > mainRect.top && y < mainRect.bottom) {
                    boolean canClick = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_mainchart_can_click);
                    if (canClick) {
                        mainChartIndex = (mainChartIndex + 1) % MainIndicator.ALL_VALUES.length;
                        mainChartType = MainIndicator.ALL_VALUES[mainChartIndex];
                        if (data != null) {
                            data.mainIndicator = mainChartType;
                        }
                        setMainChartType(mainChartType);
                    }
                } else if (y > subRect.top && y < subRect.bottom) {
                    boolean canClick = WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_subchart_can_click);
                    if (canClick) {
                        subChartIndex = (subChartIndex + 1) % SubIndicator.ALL_VALUES.length;
                        subChartType = SubIndicator.ALL_VALUES[subChartIndex];
                        setSubChartType(subChartType);
                    }
                }
            }
        }
    }

    /**
     * Example: 60 entries at pinch start with scaleX 2 gives 30, then clamped to the resource
     * limits. The translation is set to -zoomPadding times the saved ratio, so the relative scroll
     * position holds. Time mode ignores pinches.
     */
    @Override
    public void onZoom(float scaleX, float scaleY, float focusX) {
        if (mainChartType == MainIndicator.Time) {
            return;
        }
        visibleCount = savedVisibleCount;
        float newCount = (float) (visibleCount / scaleX);

        visibleCount = (int) newCount;
        if (visibleCount > maxVisibleCount) {
            visibleCount = maxVisibleCount;
        } else if (visibleCount < minVisibleCount) {
            visibleCount = minVisibleCount;
        }

        updateZoomMatrix(visibleCount);
        zoomMatrix.postTranslate(-zoomPadding * scaleRatio, 0);
    }

    /**
     * Time mode ignores scrolling.
     */
    @Override
    public void onScroll(float distanceX, float distanceY) {
        if (mainChartType == MainIndicator.Time) {
            return;
        }
        scrollBy(distanceX, distanceY);
    }

    /**
     * Non-positive counts are ignored.
     */
    void setRealTimeCount(int count) {
        if (count > 0) {
            realTimeCount = count;
        }
    }

    /**
     * Per frame: recompute range and scales, draw the grid, draw entries clipped to the chart,
     * then the header, axis labels, renderer grid, crosshair and press info on top, unclipped.
     */
    void draw(Canvas canvas) {
        if (data != null) {
            updateVisibleRange();

            drawGrid(canvas);

            // In Time mode priceRect equals mainRect, so the clip is extended 12 dp upward.
            int checkPoint = canvas.save();
            float top = priceRect.top;
            if (mainChartType == MainIndicator.Time) {
                top = top - dpToPx(12f);
            }
            canvas.clipRect(priceRect.left, top, priceRect.right, subRect.bottom);
            entryRenderer.setSubVisible(subChartEnabled);
            entryRenderer.beginDraw(canvas);
            float firstIndexX = 0f;
            // Half the width of the first drawn entry; each hit zone is widened by it on both
            // sides of entryRanges[0] and [2].
            float wUnit = -1f;
            for (int i = firstVisibleIndex; i < lastVisibleIndex; i++) {
                KChartData.Entry entry = data.entries.get(i);
                entryRenderer.drawStep(canvas, entry, i, firstVisibleIndex, lastVisibleIndex);
                float[] entryRanges = entryRenderer.getGridRanges();
                float[] valueRanges = entryRenderer.getGridValues();
                Boolean bLastPoint = (i == lastVisibleIndex - 1);
                entryRenderer.drawPoint(canvas, entry, i, firstVisibleIndex, lastVisibleIndex, entryRanges, valueRanges, bLastPoint);
                if (i == firstVisibleIndex) {
                    firstIndexX = entryRanges[2];
                }
                if (wUnit < 0) {
                    wUnit = (entryRanges[2] - entryRanges[0]) / 2;
                }
                float left = entryRanges[0] - wUnit;
                float right = entryRanges[2] + wUnit;

                // Crosshair hit test: touchPoint x snaps to the entry's valueRanges[0], so later
                // iterations compare against the snapped x. The close edge is [3] for falling
                // candles, where open is above close, and [1] otherwise.
                if ((touchPoint[0] > left) && (touchPoint[0] < right)) {
                    touchPoint[0] = valueRanges[0];
                    selectedIndex = i;
                    if (entry.open > entry.close) {
                        selectedTopY = entryRanges[3];
                    } else {
                        selectedTopY = entryRanges[1];
                    }
                    selectedCenterY = entryRanges[1] + Math.abs((entryRanges[1] - entryRanges[3])) / 2;
                }
                // A touch right of the first drawn entry's right edge clears the selection with
                // Integer.MAX_VALUE, which drawCrosshair treats as out of range.
                if (touchPoint[0] > firstIndexX) {
                    selectedIndex = Integer.MAX_VALUE;
                }
                if ((pressPoint[0] > left) && (pressPoint[0] < right)) {
                    touchIndex = i;
                }
            }
            entryRenderer.endDraw(canvas);
            canvas.restoreToCount(checkPoint);

            drawHeaderText(canvas);
            drawAxisLabels(canvas);

            entryRenderer.drawGrid(canvas);
            if (highlighting) {
                drawCrosshair(canvas);
            }
            if (pressed) {
                drawTouchInfo(canvas);
            }
        }

    }

    /**
     * Splits the given rectangle into the main and sub-chart areas and derives text sizes and the
     * visible count from it.
     */
    public void layout(RectF rect) {
        labelBoxWidth = 0;
        // One entry per 30 px, e.g. 1080 px gives 36, raised to the default if lower; Time mode
        // uses realTimeCount instead.
        visibleCount = (int) (rect.width() / 30f);
        if (mainChartType == MainIndicator.Time) {
            visibleCount = realTimeCount;
        } else if (visibleCount < defaultVisibleCount) {
            visibleCount = defaultVisibleCount;
        }

        // The 12 dp size is immediately replaced, so both sizes end up at 10 dp.
        smallTextSize = dpToPx(10f);
        textSize = dpToPx(12f);
        textSize = smallTextSize;

        textPaint.setTextSize(textSize);

        Rect rt = new Rect();
        // The height of the first two characters of a sample string plus 2 dp sets textHeight;
        // border, one header row, adds another 4 dp.
        textPaint.getTextBounds("啊哦额", 0, 2, rt);
        textHeight = rt.height() + dpToPx(2);
        float border = textHeight + dpToPx(4f);

        textPaint.setTextSize(smallTextSize);
        textPaint.getTextBounds("12", 0, 2, rt);
        digitHeight = rt.height();

        // The sub-chart takes about a fifth of the height, or none when disabled: a rect from 0 to
        // 500 gives 100 px, so it starts at 400. subHeight is then reused as the y, 4 dp above
        // that start, from which the main bottom is measured.
        float subHeight = 0.19999999F * (rect.height() - rect.top);
        subHeight = subChartEnabled ? subHeight : 0;
        float bottom = rect.bottom - subHeight;
        float top = rect.top;
        subHeight = bottom - top;
        subHeight = subHeight - dpToPx(4f);

        wideLayout = rect.width() > rect.height() * 1.5 && mainChartType != MainIndicator.Time;

        top = rect.top + (wideLayout ? 0 : border);
        mainRect.set(rect.left, top, rect.right, subHeight - border);
        // priceRect is inset by two header rows plus 6 dp at the top and 6 dp at the bottom; in
        // Time mode it equals mainRect.
        priceRect.set(rect.left, top + border * 2 + dpToPx(6f), rect.right, subHeight - border - dpToPx(6f));
        if (mainChartType == MainIndicator.Time) {
            priceRect.set(rect.left, top, rect.right, subHeight - border);
        }
        subRect.set(rect.left, bottom, rect.right, rect.bottom);
        // The content starts below a title row; subCenterY is its vertical middle.
        subContentRect.set(rect.left, bottom + border + dpToPx(4f), rect.right, rect.bottom);
        subCenterY = subRect.bottom - subContentRect.height() / 2;
    }

    /**
     * Replaces the data set. Only the first non-null call sets the initial zoom and scale; later
     * calls keep the current scroll.
     */
    public void setData(KChartData chartData) {
        if (this.data != null && this.data.entries != null && chartData != null && chartData.entries != null) {
            // Shifts selectedIndex by the change in size, e.g. 100 to 103 entries moves it from 5
            // to 8, which keeps the same entry selected when new ones are inserted before it.
            selectedIndex = selectedIndex + (chartData.entries.size() - this.data.entries.size());
        }

        boolean hadNoData = (this.data == null);

        this.data = chartData;
        if (this.data != null) {
            this.data.mainIndicator = mainChartType;
        }

        // On first data: start at the index 0 end, scale over the full min and max prices, and
        // offset to the corner of priceRect.
        if (hadNoData) {
            applyZoom(visibleCount);
            updateYScale(data.maxPrice - data.minPrice, data.minPrice);
            setTranslate(priceRect.left, priceRect.top);
        }

        // When fewer entries than visibleCount exist, scrollBy(0, 0) clamps the translation into
        // the new padding range.
        if (data != null && visibleCount > data.entries.size()) {
            scrollBy(0, 0);
        }
    }

    /**
     * Mirrors the type onto the data and renderer; Time mode also switches to realTimeCount.
     */
    void setMainChartType(MainIndicator mainChartType) {
        this.mainChartType = mainChartType;
        if (this.data != null) {
            this.data.mainIndicator = this.mainChartType;
        }

        if (this.mainChartType == MainIndicator.Time) {
            visibleCount = realTimeCount;
        }

        entryRenderer.setMainType(mainChartType);
    }

    void setSubChartType(SubIndicator subChartType) {
        this.subChartType = subChartType;
        entryRenderer.setSubType(subChartType);
    }

    public void setStyle(ChartConfig style) {
        this.style = style;
        entryRenderer.setStyle(style);
    }

    /**
     * A String is used as is; a Long is taken as seconds, formatted as HH:mm, and midnight is
     * shown as 24:00. Non-positive times and other types leave the text unchanged.
     */
    void setTimeText(Object timeText) {
        if (timeText instanceof String) {
            this.timeText = (String) timeText;
        } else if (timeText instanceof Long) {
            final long splitTime = 1000L;
            long time = (long) timeText * splitTime;
            if (time > 0) {
                Date date = new Date(time);
                this.timeText = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
                if ("00:00".equals(this.timeText)) {
                    this.timeText = "24:00";
                }
            }
        }
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Runs layout again because the sub-chart height depends on the flag.
     */
    void setSubChartEnabled(boolean enabled, RectF rect) {
        this.subChartEnabled = enabled;
        layout(rect);
    }

    /**
     * Forward chain from (index, price) to screen pixels: price scale, then zoom, then rectangle
     * offset.
     */
    @Override
    public void mapToPixels(float[] values) {
        priceMatrix.mapPoints(values);
        zoomMatrix.mapPoints(values);
        translateMatrix.mapPoints(values);
    }

    /**
     * Applies only the MACD scale, with no translation, so the result is a pixel offset rather
     * than a screen position.
     */
    @Override
    public void mapToMainChart(float[] values) {
        macdMatrix.mapPoints(values);
    }

    /**
     * Applies only the BIAS scale, with no translation.
     */
    @Override
    public void mapToVolume(float[] values) {
        biasMatrix.mapPoints(values);
    }

    /**
     * Applies only the RSI scale, with no translation.
     */
    @Override
    public void mapToSubChart(float[] values) {
        rsiMatrix.mapPoints(values);
    }

    /**
     * Applies only the KDJ scale, with no translation.
     */
    @Override
    public void mapToOverlay(float[] values) {
        kdjMatrix.mapPoints(values);
    }

    /**
     * True when index 0 is the first visible entry, which includes the fallback to 0 in
     * updateVisibleRange.
     */
    public boolean isAtStart() {
        return firstVisibleIndex == 0;
    }

    /**
     * Ends highlighting and clears the touch point.
     */
    void resetScroll() {
        highlighting = false;
        touchPoint[0] = -1f;
        touchPoint[1] = -1f;
    }

    /**
     * Stores the crosshair target in screen pixels; the next draw resolves it to an entry.
     */
    void setFocusIndex(float x, float y) {
        highlighting = true;
        touchPoint[0] = x;
        touchPoint[1] = y;
    }

    /**
     * A positive offsetX moves the translation toward -zoomPadding, the index 0 end. Only x is
     * clamped; the y translation accumulates unclamped.
     */
    public void scrollBy(float offsetX, float offsetY) {
        canScroll = true;
        zoomMatrix.getValues(zoomValues);
        zoomValues[2] = zoomValues[2] + -offsetX;
        zoomValues[5] = zoomValues[5] + offsetY;

        // Either clamp stops further scrolling and makes canFling report false.
        if (zoomValues[2] < -zoomPadding) {
            zoomValues[2] = -zoomPadding;
            canScroll = false;
        }
        if (zoomValues[2] > 0) {
            zoomValues[2] = 0;
            canScroll = false;
        }
        zoomMatrix.setValues(zoomValues);

    }

    void clearPress() {
        pressed = false;
        pressPoint[0] = -1f;
        pressPoint[1] = -1f;
    }

    /**
     * Jumps to the index 0 end, except when all entries fit within visibleCount.
     */
    void startHighlight() {
        if (data == null) {
            zoomMatrix.getValues(zoomValues);
            zoomValues[2] = -zoomPadding;
            zoomMatrix.setValues(zoomValues);
        } else if (visibleCount <= data.entries.size()) {
            zoomMatrix.getValues(zoomValues);
            zoomValues[2] = -zoomPadding;
            zoomMatrix.setValues(zoomValues);
        }
    }

    @Override
    public boolean canFling() {
        return canScroll;
    }

    void setSize(int size) {
        entryRenderer.setSize(size);
    }

    @Override
    public KChartData getConfig() {
        return data;
    }

    @Override
    public KChartData.Entry getEntry(int index) {
        // Only the upper bound of index is checked; out-of-range indices at the top return null.
        return (data != null && data.entries != null && data.entries.size() > index) ? data.entries.get(index) : null;
    }

    /**
     * Returns the live rectangles, which later layout calls update in place; getMainRect gives
     * priceRect and getTouchRect gives mainRect.
     */
    @Override
    public RectF getSubRect() {
        return subContentRect;
    }

    @Override
    public RectF getMainRect() {
        return priceRect;
    }

    @Override
    public RectF getTouchRect() {
        return mainRect;
    }

    @Override
    public float getTopOffset() {
        return digitHeight;
    }

    @Override
    public float getBottomOffset() {
        return subCenterY;
    }
}
