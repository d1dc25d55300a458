// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry serves here:
// a View that draws its LineData on a Canvas: grid, limit lines, axis labels, border, the lines
// (through mRenderer), the highlighted values and the description; the no-data text while it has
// no data. A tap highlights the nearest value when touch and highlight-per-tap are on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View implements LineDataProvider {

    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected DataRenderer mRenderer;
    protected Highlight[] mIndicesToHighlight;
    protected LineData mData;

    private XAxis xAxis;
    private YAxis axisLeft;
    private YAxis axisRight;
    private Description description;
    private Legend legend;
    private Transformer leftTransformer;
    private Transformer rightTransformer;

    private String noDataText = "No chart data available.";
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridBackgroundPaint = new Paint();

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean doubleTapToZoom = true;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawGridBackground = false;
    private boolean drawBorders = false;
    private boolean customViewPortOffsets = false;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        xAxis = new XAxis();
        axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        description = new Description();
        legend = new Legend();
        leftTransformer = new Transformer(mViewPortHandler);
        rightTransformer = new Transformer(mViewPortHandler);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);

        float density = getResources().getDisplayMetrics().density;
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12f * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(density);
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public void setData(LineData data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void highlightValue(Highlight high) {
        mIndicesToHighlight = high == null ? null : new Highlight[]{high};
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        infoPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Like the pinch-zoom, double-tap, drag-highlight and friction setters below, this only stores
     * the flag. The stub has no drag, scale, zoom or fling, which the library's touch listener
     * drives from these settings.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    /**
     * The coefficient is stored as given, where the library clamps it to at least 0 and at most
     * 0.999.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customViewPortOffsets = true;
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    private float textSizePx(AxisBase axis) {
        return axis.getTextSize() * getResources().getDisplayMetrics().density;
    }

    private void prepare() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float dataXMin = mData.getEntryCount() > 0 ? mData.getXMin() : 0f;
        float dataXMax = mData.getEntryCount() > 0 ? mData.getXMax() : 1f;
        float dataYMin = mData.getEntryCount() > 0 ? mData.getYMin() : 0f;
        float dataYMax = mData.getEntryCount() > 0 ? mData.getYMax() : 1f;
        xAxis.calculate(dataXMin, dataXMax);
        axisLeft.calculate(dataYMin, dataYMax);
        axisRight.calculate(dataYMin, dataYMax);

        if (customViewPortOffsets) {
            mViewPortHandler.restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
        } else {
            // With no custom offsets, each side starts at 5 dp here (15 × density / 3, so 10 px at
            // density 2), plus the label width or height. The library instead makes room for its
            // legend and keeps at least 15 dp per side.
            float base = 15f * getResources().getDisplayMetrics().density / 3f;
            float left = base;
            float right = base;
            float top = base;
            float bottom = base;
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                labelPaint.setTextSize(textSizePx(axisLeft));
                left += labelPaint.measureText(axisLeft.getValueFormatter().getFormattedValue(axisLeft.getAxisMaximum(), axisLeft)) + axisLeft.getXOffset() * 2;
            }
            if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
                labelPaint.setTextSize(textSizePx(axisRight));
                right += labelPaint.measureText(axisRight.getValueFormatter().getFormattedValue(axisRight.getAxisMaximum(), axisRight)) + axisRight.getXOffset() * 2;
            }
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
                float labelHeight = textSizePx(xAxis) + xAxis.getYOffset();
                if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                    bottom += labelHeight;
                }
                if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                    top += labelHeight;
                }
            }
            mViewPortHandler.restrainViewPort(left, top, right, bottom);
        }

        leftTransformer.prepareMatrixValuePx(xAxis.getAxisMinimum(), xAxis.getAxisMaximum() - xAxis.getAxisMinimum(),
                axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum(), axisLeft.getAxisMinimum());
        rightTransformer.prepareMatrixValuePx(xAxis.getAxisMinimum(), xAxis.getAxisMaximum() - xAxis.getAxisMinimum(),
                axisRight.getAxisMaximum() - axisRight.getAxisMinimum(), axisRight.getAxisMinimum());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (noDataText != null && noDataText.length() > 0) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }
        prepare();

        if (drawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), gridBackgroundPaint);
        }
        drawXAxisGrid(canvas);
        drawYAxisGrid(canvas, axisLeft);
        drawYAxisGrid(canvas, axisRight);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        canvas.restoreToCount(save);

        drawLimitLines(canvas);
        drawXAxisLabels(canvas);
        drawYAxisLabels(canvas, axisLeft);
        drawYAxisLabels(canvas, axisRight);

        if (drawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), borderPaint);
        }

        // Only drawData and drawHighlighted are called on the renderer. The library also runs its
        // drawExtras and drawValues passes and draws the legend and any marker, none of which this
        // stub draws.
        mRenderer.drawHighlighted(canvas, mIndicesToHighlight);

        if (description.isEnabled() && description.getText() != null) {
            labelPaint.setTextSize(description.getTextSize() * getResources().getDisplayMetrics().density);
            labelPaint.setColor(description.getTextColor());
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - mViewPortHandler.offsetRight() - description.getXOffset(),
                    getHeight() - mViewPortHandler.offsetBottom() - description.getYOffset(), labelPaint);
        }
    }

    /**
     * Labels and grid lines sit at count evenly spaced steps from the axis minimum to the maximum;
     * for example, a label count of 5 over 0..100 gives 0, 25, 50, 75 and 100. The library instead
     * rounds the interval to a readable step and honours granularity.
     */
    private float[] labelValues(AxisBase axis) {
        int count = Math.max(axis.getLabelCount(), 2);
        float[] values = new float[count];
        float min = axis.getAxisMinimum();
        float step = (axis.getAxisMaximum() - min) / (count - 1);
        for (int i = 0; i < count; i++) {
            values[i] = min + step * i;
        }
        return values;
    }

    private void setupGridPaint(AxisBase axis) {
        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawXAxisGrid(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            setupGridPaint(xAxis);
            for (float v : labelValues(xAxis)) {
                float x = (float) leftTransformer.getPixelForValues(v, 0f).x;
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), gridPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            gridPaint.setPathEffect(null);
            gridPaint.setColor(xAxis.getAxisLineColor());
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, gridPaint);
        }
    }

    private void drawYAxisGrid(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        Transformer trans = getTransformer(axis.getAxisDependency());
        if (axis.isDrawGridLinesEnabled()) {
            setupGridPaint(axis);
            for (float v : labelValues(axis)) {
                float y = (float) trans.getPixelForValues(0f, v).y;
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, gridPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled()) {
            gridPaint.setPathEffect(null);
            gridPaint.setColor(axis.getZeroLineColor());
            float y = (float) trans.getPixelForValues(0f, 0f).y;
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, gridPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            gridPaint.setPathEffect(null);
            gridPaint.setColor(axis.getAxisLineColor());
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), gridPaint);
        }
    }

    /**
     * Each limit line is drawn as a bare line here, while the library also draws its label text.
     */
    private void drawLimitLines(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        float density = getResources().getDisplayMetrics().density;
        if (xAxis.isEnabled()) {
            for (LimitLine line : xAxis.getLimitLines()) {
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(line.getLineWidth() * density);
                paint.setPathEffect(line.getDashPathEffect());
                float x = (float) leftTransformer.getPixelForValues(line.getLimit(), 0f).x;
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), paint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(line.getLineWidth() * density);
                paint.setPathEffect(line.getDashPathEffect());
                float y = (float) getTransformer(axis.getAxisDependency()).getPixelForValues(0f, line.getLimit()).y;
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, paint);
            }
        }
    }

    private void drawXAxisLabels(Canvas canvas) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) {
            return;
        }
        labelPaint.setTextSize(textSizePx(xAxis));
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? mViewPortHandler.contentTop() - xAxis.getYOffset()
                : mViewPortHandler.contentBottom() + xAxis.getYOffset() + labelPaint.getTextSize();
        float[] values = labelValues(xAxis);
        float step = values.length > 1 ? values[1] - values[0] : 0f;
        for (float v : values) {
            float labelValue = xAxis.isCenterAxisLabelsEnabled() ? v + step / 2f : v;
            String text = xAxis.getValueFormatter().getFormattedValue(labelValue, xAxis);
            float x = (float) leftTransformer.getPixelForValues(labelValue, 0f).x;
            canvas.drawText(text == null ? "" : text, x + xAxis.getXOffset() - 5f, y, labelPaint);
        }
    }

    private void drawYAxisLabels(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        labelPaint.setTextSize(textSizePx(axis));
        labelPaint.setColor(axis.getTextColor());
        Transformer trans = getTransformer(axis.getAxisDependency());
        float x;
        if (left) {
            // Inside or outside placement is inferred from the offset width here, while the
            // library takes it from the axis's label position setting, which is outside by
            // default.
            boolean outside = mViewPortHandler.offsetLeft() > axis.getXOffset();
            labelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? mViewPortHandler.contentLeft() - axis.getXOffset() : mViewPortHandler.contentLeft() + axis.getXOffset();
        } else {
            boolean outside = mViewPortHandler.offsetRight() > axis.getXOffset();
            labelPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? mViewPortHandler.contentRight() + axis.getXOffset() : mViewPortHandler.contentRight() - axis.getXOffset();
        }
        for (float v : labelValues(axis)) {
            String text = axis.getValueFormatter().getFormattedValue(v, axis);
            float y = (float) trans.getPixelForValues(0f, v).y - axis.getYOffset() + labelPaint.getTextSize() / 2f;
            canvas.drawText(text == null ? "" : text, x, y, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // Only a tap release highlights here. Tapping the value that is already highlighted keeps
        // it highlighted, where the library's touch listener clears the highlight instead.
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap) {
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The value nearest the touch point on screen among the data sets that allow highlighting, or
     * null when there is none.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // This needs data to be set: the library returns null when there is no data, while this
        // loop reads mData without a check. It also picks the nearest value at any distance, where
        // the library ignores values beyond its maximum highlight distance.
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            MPPointD value = trans.getValuesByTouchPoint(x, y);
            int index = set.getEntryIndex((float) value.x, (float) value.y, DataSet.Rounding.CLOSEST);
            if (index < 0) {
                continue;
            }
            Entry e = set.getEntryForIndex(index);
            MPPointD p = trans.getPixelForValues(e.getX(), e.getY());
            double distance = Math.hypot(p.x - x, p.y - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }
}
