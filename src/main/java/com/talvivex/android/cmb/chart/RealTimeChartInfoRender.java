/*
 * Draws markers and a popup info box for timed event records on a chart, as the callback the chart
 * calls while drawing. Record tables per key arrive through updateRealTimeInfoData. In each
 * drawing pass, renderRealTimeStart must run first to create or empty the key's point lists.
 * renderRealTimeStep then stores the screen position of each chart entry whose timeMills matches a
 * stored record, and renderRealTimeLast draws a small red dot at every stored position. On a tap,
 * renderRealTimeClick gathers stored points within 10 dp horizontally of the touch, looks up their
 * records and draws a box listing them, anchored at the nearest point.
 */
package com.talvivex.android.cmb.chart;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import com.talvivex.android.cmb.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.chartn.KChartCustomRender;
import com.talvivex.android.libtc.chartn.KChartData;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ResFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeChartInfoRender implements KChartCustomRender {

    /**
     * These static resources are loaded once, when the class is initialized, and every instance
     * shares them; clean() recycles the star bitmaps, and renderRealTimeInfo decodes them again
     * when it finds them recycled.
     */
    private static Resources mResource = WebApp.sharedContext().getResources();
    private static Bitmap mInfoStar0Bp = BitmapFactory.decodeResource(mResource, R.drawable.ic_star_0);
    private static Bitmap mInfoStar1Bp = BitmapFactory.decodeResource(mResource, R.drawable.ic_star_1);

    /**
     * The 3.0 default is replaced in the constructor by the display density, which pixel() uses to
     * turn dp values into pixels.
     */
    private float mDensity =  3.0f;
    private final Paint mInfoRectPaint;
    private final Paint mLabelPaint;
    private final Paint mInfoStarPaint;

    private int mInfoHlColor;
    /**
     * These localized labels for the previous, forecast and actual values are read once, in the
     * constructor.
     */
    private final String mHitPreviousValue;
    private final String mHitPredictValue;
    private final String mHitActualValue;

    /**
     * These scratch objects are reset or overwritten on each draw, so they carry nothing from one
     * call to the next.
     */
    private Path mHighlightTrianglePath = new Path();
    private RectF mInfoRectF = new RectF();
    private Rect mCalcRect = new Rect();

    /**
     * These metrics are filled once, for the 36-pixel text size, so changing mLabelPaint's text
     * size later would leave them stale.
     */
    private Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();

    /**
     * The lists are parallel per key: index i in mCircleX, mCircleY and mCircleEntry all describe
     * the same matched entry, because renderRealTimeStep appends to the three together.
     */
    private Map<String, List<Float>> mCircleX = new HashMap<String, List<Float>>();
    private Map<String, List<Float>> mCircleY = new HashMap<String, List<Float>>();
    private Map<String, List<Float>> mCircleFocusX = new HashMap<String, List<Float>>();
    private Map<String, List<Float>> mCircleFocusY = new HashMap<String, List<Float>>();
    private Map<String, List<KChartData.Entry>> mCircleEntry = new HashMap<String, List<KChartData.Entry>>();
    private Map<String, SparseArray<List<KChartData.Entry>>> mCircleFocusEntry = new HashMap<String, SparseArray<List<KChartData.Entry>>>();
    /**
     * Each key's record table is indexed by timestamp in milliseconds, and the lookup matches it
     * against Entry.timeMills.
     */
    private Map<String, LongSparseArray<RealTimeData>> mRtData = new HashMap<String, LongSparseArray<RealTimeData>>();

    public RealTimeChartInfoRender() {

        mDensity = mResource.getDisplayMetrics().density;
        // strokePaint is a template: the three paints copy its anti-alias flag and its 1 dp stroke
        // width, then override the style, color or width.
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(pixel(1.0f));
        mInfoRectPaint = new Paint(strokePaint);
        mInfoRectPaint.setStyle(Paint.Style.FILL);
        mInfoStarPaint = new Paint(strokePaint);
        mInfoStarPaint.setColor(Color.WHITE);
        mLabelPaint = new Paint(strokePaint);

        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLabelPaint.setStrokeWidth(0f);
        mLabelPaint.setAntiAlias(true);
        // The text size is 36 raw pixels and is not scaled by density, unlike the other
        // measurements.
        mLabelPaint.setTextSize(36f);
        mLabelPaint.getFontMetrics(mFontMetrics);

        ResFunc resFunc = WebApp.sharedInstance().resFunc();

        mInfoHlColor = resFunc.resColor(R.color.chart_timegradient);
        mHitPreviousValue = resFunc.resString(R.string.chart_real_time_previous_value);
        mHitPredictValue = resFunc.resString(R.string.chart_real_time_predict_value);
        mHitActualValue = resFunc.resString(R.string.chart_real_time_actual_value);
    }

    /**
     * The star bitmaps are static, so recycling them here affects every renderer instance until
     * renderRealTimeInfo decodes them again.
     */
    public void clean(){
        if(mInfoStar0Bp != null && !mInfoStar0Bp.isRecycled()){
            mInfoStar0Bp.recycle();
        }
        if(mInfoStar1Bp != null && !mInfoStar1Bp.isRecycled()){
            mInfoStar1Bp.recycle();
        }
    }

    /**
     * A null or empty table is ignored, so the key's previous table stays in place; a non-empty
     * table replaces it.
     */
    public void updateRealTimeInfoData(String key, LongSparseArray<RealTimeData> data){
        if(data != null && data.size() > 0) {
            mRtData.put(key, data);
        }
    }

    /**
     * This must run before Step, Last and Click for a key, because those methods fetch the lists
     * and use them directly. The lists are created on first use with capacity 256 and then
     * cleared, so positions from the previous pass never mix with new ones.
     */
    @Override
    public void renderRealTimeStart(Canvas canvas, String key) {
        List<Float> circleX = mCircleX.get(key);
        if(circleX == null){
            circleX = new ArrayList<Float>(256);
            mCircleX.put(key, circleX);
        }
        List<Float> circleY = mCircleY.get(key);
        if(circleY == null){
            circleY = new ArrayList<Float>(256);
            mCircleY.put(key, circleY);
        }
        List<Float> circleFocusX = mCircleFocusX.get(key);
        if(circleFocusX == null){
            circleFocusX = new ArrayList<Float>(256);
            mCircleFocusX.put(key, circleFocusX);
        }
        List<Float> circleFocusY = mCircleFocusY.get(key);
        if(circleFocusY == null){
            circleFocusY = new ArrayList<Float>(256);
            mCircleFocusY.put(key, circleFocusY);
        }
        List<KChartData.Entry> circleEntry = mCircleEntry.get(key);
        if(circleEntry == null){
            circleEntry = new ArrayList<KChartData.Entry>(256);
            mCircleEntry.put(key, circleEntry);
        }
        SparseArray<List<KChartData.Entry>> circleFocusEntry = mCircleFocusEntry.get(key);
        if(circleFocusEntry == null){
            circleFocusEntry = new SparseArray<List<KChartData.Entry>>(256);
            mCircleFocusEntry.put(key, circleFocusEntry);
        }

        circleX.clear();
        circleY.clear();
        circleFocusX.clear();
        circleFocusY.clear();
        circleEntry.clear();
        circleFocusEntry.clear();
    }

    /**
     * Runs once per chart entry and keeps a point only when the key has records and one of them
     * has exactly entry.timeMills as its key. For example, an entry at 1100 with a record at 1100
     * is appended with its x and y, while an entry at 1160 with no record is skipped.
     */
    @Override
    public void renderRealTimeStep(Canvas canvas, String key, float x, float y, KChartData.Entry entry) {
        if(entry == null){
            return;
        }

        LongSparseArray<RealTimeData> rtData = mRtData.get(key);
        if (rtData == null || rtData.size() <= 0) {
            return;
        }

        List<Float> circleX = mCircleX.get(key);
        List<Float> circleY = mCircleY.get(key);
        List<KChartData.Entry> circleEntry = mCircleEntry.get(key);

        ErLog.d("real time step --------------------");
        // indexOfKey returns a negative value when the timestamp is absent.
        if (rtData.indexOfKey(entry.timeMills) >= 0) {
            ErLog.d("timestamp matches: " + entry.timeMills);
            circleX.add(x);
            circleY.add(y);
            circleEntry.add(entry);
        } else {
            ErLog.d("timestamp does not match: " + entry.timeMills);
        }
    }

    /**
     * Draws a filled circle of radius 3 dp at each kept point. Setting the color to red changes
     * the shared mInfoRectPaint, so renderRealTimeInfo sets its own color before it draws the box.
     */
    @Override
    public void renderRealTimeLast(Canvas canvas, String key) {
        List<Float> circleX = mCircleX.get(key);
        List<Float> circleY = mCircleY.get(key);
        List<Float> circleFocusX = mCircleFocusX.get(key);
        List<Float> circleFocusY = mCircleFocusY.get(key);
        List<KChartData.Entry> circleEntry = mCircleEntry.get(key);
        SparseArray<List<KChartData.Entry>> circleFocusEntry = mCircleFocusEntry.get(key);

        // If the sizes differ, drawing stops here rather than pairing coordinates with the wrong
        // entries.
        if (circleX.size() != circleY.size() || circleX.size() != circleEntry.size()) {
            ErLog.d("renderRealTimeLast circleX circleY circleEntry, size does not match");
            return;
        }

        mInfoRectPaint.setColor(Color.RED);
        int size = circleX.size();
        for (int i = 0; i < size; i++) {
            float x = circleX.get(i);
            float y = circleY.get(i);

            canvas.drawCircle(x, y, pixel(3.0f), mInfoRectPaint);
        }
    }

    /**
     * Returns false and draws nothing when the key has no records, or when no stored point lies
     * within 10 dp horizontally of the touch; otherwise it draws the info box and returns true.
     * Vertical distance plays no part in choosing points.
     */
    @Override
    public boolean renderRealTimeClick(Canvas canvas, String key, RectF contentRect, float touchX, float touchY, KChartData.Entry focus) {
        LongSparseArray<RealTimeData> rtData = mRtData.get(key);
        if (rtData == null || rtData.size() <= 0) {
            ErLog.d("renderRealTimeHighlightInfo, no rtData found");
            return false;
        }

        final float deltaPx = pixel(10.0f);

        List<Float> circleX = mCircleX.get(key);
        List<Float> circleY = mCircleY.get(key);
        List<KChartData.Entry> circleEntry = mCircleEntry.get(key);
        List<KChartData.Entry> focusEntry = new ArrayList<KChartData.Entry>();

        float minDeltaX = Float.MAX_VALUE;
        // rawTouchX keeps the original touch so that every distance is measured from it, since
        // touchX is overwritten with the position of the closest point so far.
        final float rawTouchX = touchX;
        int size = circleX.size();
        for (int i = 0; i < size; i++) {
            float x = circleX.get(i);
            float deltaX = Math.abs(rawTouchX - x);
            if (deltaX > deltaPx) {
                continue;
            }

            // A point closer than every earlier one goes to the front and the others are appended,
            // so index 0 ends up as the nearest point. Example at density 3 (a 30 px band): with
            // the touch at 100 and points at 95, 103 and 108, the deltas are 5, 3 and 8, giving
            // [95], then [103, 95], then [103, 95, 108], and the box is anchored at 103.
            if (deltaX < minDeltaX) {
                minDeltaX = deltaX;

                touchX = circleX.get(i);
                touchY = circleY.get(i);

                focusEntry.add(0, circleEntry.get(i));
            } else {
                focusEntry.add(circleEntry.get(i));
            }
        }

        if (focusEntry.size() <= 0) {
            ErLog.d("renderRealTimeHighlightInfo, no focus entry found");
            return false;
        }
        List<RealTimeData> rtHlData = new ArrayList<RealTimeData>(focusEntry.size());
        // Building the list in focusEntry order keeps the nearest record in the top block of the
        // box.
        for (KChartData.Entry entry : focusEntry) {
            rtHlData.add(rtData.get(entry.timeMills));
        }
        if (rtHlData.size() <= 0) {
            ErLog.d("renderRealTimeHighlightInfo, no rt data found");
            return false;
        }

        List<Float> circleFocusX = mCircleFocusX.get(key);
        List<Float> circleFocusY = mCircleFocusY.get(key);

        // snap to the last focus point within range
        final float maxDeltaPx = pixel(8.0f);
        size = circleFocusX.size();
        for (int i = 0; i < size; i++) {
            if (Math.abs(touchX - circleFocusX.get(i)) < maxDeltaPx) {
                touchX = circleFocusX.get(i);
                touchY = circleFocusY.get(i);
            }
        }

        renderRealTimeInfo(canvas, contentRect, touchX, touchY, rtHlData);
        return true;
    }

    /**
     * This method draws nothing and always returns false.
     */
    @Override
    public boolean renderRealTimeHighlightInfo(Canvas canvas, String key, RectF contentRect, float touchX, float touchY, KChartData.Entry focus) {
        return false;
    }

    private void renderHlPoint(Canvas canvas, List<Float> circleX, List<Float> circleY, List<Float> circleFocusX, List<Float> circleFocusY, List<KChartData.Entry> circleEntry, SparseArray<List<KChartData.Entry>> circleFocusEntry, int fromIndex, int toIndex, float hlOffsetPx) {
        if (toIndex <= fromIndex) {
            return;
        }

        int midIndex = (toIndex - fromIndex) / 2;
        float midX = circleX.get(midIndex);
        float midY = circleY.get(midIndex);
        circleFocusX.add(midX);
        circleFocusY.add(midY);

        List<KChartData.Entry> focusEntry = new ArrayList<KChartData.Entry>();
        circleFocusEntry.put(midIndex, focusEntry);

        focusEntry.add(circleEntry.get(midIndex));
        canvas.drawCircle(midX, midY, pixel(3.0f), mInfoRectPaint);

        int i = midIndex - 1;
        while (i > 0) {
            if (midX - circleX.get(i) > hlOffsetPx) {
                break;
            }
            focusEntry.add(circleEntry.get(i));
            i--;
        }
        renderHlPoint(canvas, circleX, circleY, circleFocusX, circleFocusY, circleEntry, circleFocusEntry, 0, i, hlOffsetPx);

        int larger = circleX.size();
        i = midIndex + 1;
        while (i < larger) {
            if (circleX.get(i) - midX > hlOffsetPx) {
                break;
            }
            focusEntry.add(circleEntry.get(i));
            i++;
        }
        renderHlPoint(canvas, circleX, circleY, circleFocusX, circleFocusY, circleEntry, circleFocusEntry, i, larger, hlOffsetPx);
    }

    /**
     * Draws a rounded box with a pointer triangle aimed at (x, y) and one block per record, in
     * list order. The canvas state is saved first and restored at the end, so the translations
     * here do not affect the caller's later drawing.
     */
    private void renderRealTimeInfo(Canvas canvas, RectF contentRect, float x, float y, List<RealTimeData> rtHlData) {
        int save = canvas.save();

        final float h = pixel(6.0f);
        final float r = pixel(8.0f);

        // The width adds two 10 dp margins, two 72 dp columns, a 26 dp label offset and 36 dp for
        // the last value: 226 dp, which is 678 px at density 3.
        final float w1 = pixel(10.0f) * 2 + pixel(72.0f) * 2 + pixel(26.0f) + pixel(36.0f);
        // The height is 78 dp per record, minus 12 dp between records, plus 6 dp for the triangle
        // strip; for two records that gives 156 − 12 + 6 = 150 dp.
        final float h1 = pixel(78.0f) * rtHlData.size() - pixel(12.0f) * (rtHlData.size() - 1) + pixel(6.0f);


        float infoLeft = x - w1 / 2;

        // Clamps the box horizontally: one that would start left of x = 1 is pinned to 0, and one
        // that would run past contentRect.right is shifted left to end there.
        if (infoLeft < 1) {
            infoLeft = 0;
        } else if (infoLeft + w1 > contentRect.right) {
            infoLeft = contentRect.right - w1;
        }

        int anchor;

        float offset = pixel(5.0f);
        float infoTop = y + offset;
        // The box sits 5 dp below the point unless it would cross contentRect.bottom; in that case
        // it goes 5 dp above, and anchor −1 puts the triangle under the box.
        if (infoTop + h1 > contentRect.bottom) {
            anchor = -1;
            infoTop = y - offset - h1;
        } else {
            anchor = 1;
        }

        canvas.translate(infoLeft, infoTop);

        // The 6 dp strip h is left free on the side facing the point, to hold the triangle: at the
        // top when the box is below the point, at the bottom when it is above.
        if (anchor < 0) {
            mInfoRectF.set(0, 0, w1, h1 - h);
        } else {
            mInfoRectF.set(0, h, w1, h1);
        }

        int color = 0xAA343B4A;
        mInfoRectPaint.setColor(color);

        canvas.drawRoundRect(mInfoRectF, r /* rx */, r /* ry */, mInfoRectPaint);

        // tmpX is the point's x in box coordinates, kept at least r + 4 dp from either side so the
        // triangle's 8 dp base stays clear of the rounded corners.
        float tmpX = x - infoLeft;
        float offsetX = pixel(4.0f);
        if (tmpX < r + offsetX) {
            tmpX = r + offsetX;
        } else if (tmpX + offsetX > w1 - r) {
            tmpX = w1 - r - offsetX;
        }

        mHighlightTrianglePath.reset();

        // The tip sits at the outer edge of the strip (y = h1 below, y = 0 above), and the base
        // lies on the rectangle's edge.
        if (anchor < 0) {
            mHighlightTrianglePath.moveTo(tmpX, h + mInfoRectF.bottom);
            mHighlightTrianglePath.lineTo(tmpX - offsetX, mInfoRectF.bottom);
            mHighlightTrianglePath.lineTo(tmpX + offsetX, mInfoRectF.bottom);
        } else {
            mHighlightTrianglePath.moveTo(tmpX, 0);
            mHighlightTrianglePath.lineTo(tmpX - offsetX, mInfoRectF.top);
            mHighlightTrianglePath.lineTo(tmpX + offsetX, mInfoRectF.top);
        }
        canvas.drawPath(mHighlightTrianglePath, mInfoRectPaint);

        // Text starts 10 dp below the rectangle's top, plus h when the strip is at the top, and is
        // inset 12 dp from the left.
        float labelX, slopY = anchor < 0 ? 0 : h;
        slopY += pixel(10.0f);
        canvas.translate(pixel(12.0f), slopY);
        tmpX = 0;
        // tmpX is reused as a vertical cursor: each pass first translates by the previous block's
        // height (0 for the first block), then lays out this block from that origin.
        for (int i = 0, size = rtHlData.size(); i < size; i++) {
            RealTimeData rtData = rtHlData.get(i);
            canvas.translate(0, tmpX);
            labelX = 0;

            //标题
            String title = rtData.descriptionzh;
            mLabelPaint.setColor(Color.WHITE);
            // Placing the baseline at −top puts the title's top at the block's top.
            tmpX = -mFontMetrics.top;
            canvas.drawText(title, labelX, tmpX, mLabelPaint);

            tmpX += mFontMetrics.bottom;

            tmpX += pixel(6.0f);

            //评级
            short rating = 0;
            // Filled stars are drawn first, then unfilled ones from rating up to maxrating, 16 dp
            // apart on one row, sharing one counter. For example, rating 2 and maxrating 5 gives
            // two ic_star_0 and three ic_star_1; if maxrating is not above rating, no unfilled
            // star is drawn.
            for (int max = rtData.rating; rating < max; rating++) {
                // Drawing a recycled bitmap throws, and clean() may have recycled these.
                if (mInfoStar0Bp.isRecycled()) {
                    mInfoStar0Bp = BitmapFactory.decodeResource(mResource, R.drawable.ic_star_0);
                }
                canvas.drawBitmap(mInfoStar0Bp, pixel(rating * 16), tmpX, mInfoStarPaint);
            }

            for (int max = rtData.maxrating; rating < max; rating++) {
                if (mInfoStar1Bp.isRecycled()) {
                    mInfoStar1Bp = BitmapFactory.decodeResource(mResource, R.drawable.ic_star_1);
                }
                canvas.drawBitmap(mInfoStar1Bp, pixel(rating * 16), tmpX, mInfoStarPaint);
            }

            labelX = 0;
            // The baseline of the value row lies 16 dp below the top of the star row, plus the
            // font ascent.
            float labelY = -mFontMetrics.top + (pixel(16.0f) + tmpX);

            tmpX += pixel(12.0f);

            //前值
            mLabelPaint.setColor(Color.WHITE);
            canvas.drawText(mHitPreviousValue, labelX, labelY, mLabelPaint);

            mLabelPaint.setColor(mInfoHlColor);
            // A null value is shown as "0".
            canvas.drawText(rtData.previousvalue == null ? "0" : rtData.previousvalue, labelX + pixel(26.0f), labelY, mLabelPaint);

            labelX += pixel(72.0f);
            //预测
            mLabelPaint.setColor(Color.WHITE);
            canvas.drawText(mHitPredictValue, labelX, labelY, mLabelPaint);

            mLabelPaint.setColor(mInfoHlColor);
            canvas.drawText(rtData.forecastvalue == null ? "0" : rtData.forecastvalue, labelX + pixel(26.0f), labelY, mLabelPaint);

            labelX += pixel(72.0f);
            //实际
            mLabelPaint.setColor(Color.WHITE);
            canvas.drawText(mHitActualValue, labelX, labelY, mLabelPaint);

            mLabelPaint.setColor(mInfoHlColor);
            String stringValue = rtData.actualvalue == null ? "0" : rtData.actualvalue;
            // The actual value starts 26 dp after its label, and labelX then moves by the value's
            // measured width, so the time text ends where the actual value ends.
            labelX += pixel(26.0f);
            canvas.drawText(stringValue, labelX, labelY, mLabelPaint);

            //时间
            mLabelPaint.getTextBounds(stringValue, 0, stringValue.length(), mCalcRect);
            labelX += mCalcRect.width();
            String stringTime = rtData.occurencetimeFormat == null ? "" : rtData.occurencetimeFormat;
            mLabelPaint.getTextBounds(stringTime, 0, stringTime.length(), mCalcRect);

            mLabelPaint.setColor(Color.WHITE);
            // The time is right-aligned to that end and drawn with its baseline 12 dp below the
            // top of the star row.
            canvas.drawText(stringTime, labelX - mCalcRect.width(), tmpX, mLabelPaint);

            // The next block's translation is derived from this value baseline minus the font
            // height, plus twice slopY plus 12 dp.
            tmpX = (labelY - mFontMetrics.bottom + mFontMetrics.top) + 2.0f * slopY;

            tmpX += pixel(6.0f) * 2;
        }

        canvas.restoreToCount(save);
    }

    /**
     * Converts dp to pixels by multiplying by the density; for example, 8 dp at density 3 gives 24
     * px.
     */
    private float pixel(float dpi) {
        return mDensity * dpi;
    }

}
