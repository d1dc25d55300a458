/*
 * Custom View that draws a five-axis radar chart. setStats copies the five values of an
 * AccountAbility into scores, clamped to 0 to 100, and requests a redraw. onDraw then draws four
 * nested pentagons, five spokes with a label beyond each tip, and the score shape, filled and
 * outlined. All positions come from pointX and pointY, which put axis i at 2πi/5 clockwise from
 * straight up, so the first score points upward.
 */
package com.meldenix.gold.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meldenix.gold.R;
import com.meldenix.gold.data.model.AccountAbility;

/**
 * Radar chart of the five ability scores (0 to 100): a pentagon web with one axis per score and
 * the filled shape of the account's scores, each axis labelled at its tip. A missing score counts
 * as 0.
 */
public class CapabilityChart extends View {

    /**
     * The score that reaches the outer pentagon; each value is divided by it to get its fraction
     * of the radius.
     */
    private static final float MAX_SCORE = 100f;
    /**
     * Number of nested pentagons, drawn at 1/4, 2/4, 3/4 and 4/4 of the radius.
     */
    private static final int WEB_LEVELS = 4;

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled in axis order, so labels[i] names scores[i]; the two must keep the same order.
     */
    private final String[] labels;
    /**
     * One slot per axis; its length sets the axis count in every loop and angle. All slots start
     * at zero, so before setStats the score shape collapses to the center.
     */
    private final float[] scores = new float[5];

    public CapabilityChart(Context context) {
        this(context, null);
    }

    public CapabilityChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by density; a 12 dp label is 36 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        int gold = ContextCompat.getColor(context, R.color.cmb_gold);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(ContextCompat.getColor(context, R.color.cmb_medium_grey));
        webPaint.setStrokeWidth(density);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(gold);
        // About 40% opacity (0x66 of 0xFF), so the web lines drawn earlier show through the filled
        // area.
        areaPaint.setAlpha(0x66);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(gold);
        linePaint.setStrokeWidth(2 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * density);
        labelPaint.setColor(ContextCompat.getColor(context, R.color.cmb_medium_grey));
        labels = new String[]{
                context.getString(R.string.capability_capital_strength),
                context.getString(R.string.capability_trade_frequency),
                context.getString(R.string.capability_max_drawdown),
                context.getString(R.string.capability_profitability),
                context.getString(R.string.capability_total_trade_volume)};
    }

    /**
     * ability itself must be non-null. A null individual score becomes 0 through score.
     */
    public void setStats(AccountAbility ability) {
        scores[0] = score(ability.getCapitalStrength());
        scores[1] = score(ability.getTradeFrequency());
        scores[2] = score(ability.getMaxDrawdown());
        scores[3] = score(ability.getProfitability());
        scores[4] = score(ability.getTotalTradeVolume());
        invalidate();
    }

    private static float score(Double value) {
        if (value == null) {
            return 0f;
        }
        // Clamped so the shape never passes the outer pentagon or flips through the center, since
        // a negative radius would point the other way. For example, 130 is drawn as 100 and -5 as
        // 0.
        return Math.max(0f, Math.min(MAX_SCORE, value.floatValue()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Two text heights are kept free for the labels. A 300 by 200 px view with 36 px text
        // gives a radius of 100 - 72 = 28.
        float radius = Math.min(cx, cy) - labelPaint.getTextSize() * 2;
        // A view too small for both labels and web draws nothing.
        if (radius <= 0) {
            return;
        }
        int count = scores.length;
        for (int level = 1; level <= WEB_LEVELS; level++) {
            canvas.drawPath(polygon(cx, cy, radius * level / WEB_LEVELS, null), webPaint);
        }
        for (int i = 0; i < count; i++) {
            float x = pointX(cx, radius, i);
            float y = pointY(cy, radius, i);
            canvas.drawLine(cx, cy, x, y, webPaint);
            // The label center sits one text size beyond the spoke tip. Adding half the text size
            // to y lowers the baseline so the text sits roughly centered on that point.
            float lx = pointX(cx, radius + labelPaint.getTextSize(), i);
            float ly = pointY(cy, radius + labelPaint.getTextSize(), i) + labelPaint.getTextSize() / 2;
            canvas.drawText(labels[i], lx, ly, labelPaint);
        }
        // Drawn last, over the web: the same path is filled first and then outlined.
        Path area = polygon(cx, cy, radius, scores);
        canvas.drawPath(area, areaPaint);
        canvas.drawPath(area, linePaint);
    }

    /**
     * The pentagon at the given radius, or, with values, the shape of the values scaled to it.
     */
    private Path polygon(float cx, float cy, float radius, float[] values) {
        Path path = new Path();
        for (int i = 0; i < scores.length; i++) {
            // Each vertex is scaled by its own score; a score of 50 with a radius of 28 puts the
            // vertex 14 px out.
            float r = values == null ? radius : radius * values[i] / MAX_SCORE;
            float x = pointX(cx, r, i);
            float y = pointY(cy, r, i);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    private float pointX(float cx, float r, int i) {
        // sin for x and minus cos for y put i = 0 straight up and step clockwise, because screen y
        // grows downward; with five axes each step is 72 degrees.
        return cx + (float) (r * Math.sin(2 * Math.PI * i / scores.length));
    }

    private float pointY(float cy, float r, int i) {
        return cy - (float) (r * Math.cos(2 * Math.PI * i / scores.length));
    }
}
