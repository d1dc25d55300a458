/*
 * Draws a page indicator for a ViewPager. It shows a row of outlined dots with one filled dot for
 * the current page, or, once the page count exceeds a threshold, the current page number followed
 * by a smaller "/ total". setupWithViewPager subscribes it to page changes, and every scroll or
 * selection updates the current page and offset and redraws. setPageCount picks the mode, drops
 * the cached bounds and requests a new layout; onDraw then rebuilds the bounds lazily from the
 * measured size. Nothing is drawn for fewer than two pages, and in edit mode init returns before
 * any paint or colour is set.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talvivex.android.applib.R;

public class NewsPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private Rect textBounds = new Rect();

    private Paint paint;
    /**
     * Null means stale; onDraw recomputes it before the next draw.
     */
    private RectF bounds;

    /**
     * Pixel values set in init: 8dp for dots and spacing, and half a dot for the radius.
     */
    private float dotSize, dotSpacing, dotRadius;

    private int pageCount;
    private int currentPage;
    /**
     * Fraction of the way from currentPage toward the next page, as reported by onPageScrolled.
     */
    private float pageOffset;

    private boolean showOffset = true;

    private int textSize;

    // Above this page count the indicator shows "n / total" text instead of dots.
    private int textModeThreshold;

    /**
     * Only setPageCount updates this, comparing the count against textModeThreshold.
     */
    private boolean textMode;

    private int circleColor;

    private int currentPageColor;

    private float density;

    private boolean cycle;

    public NewsPagerIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public NewsPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private float dp(float value) {
        return density * value;
    }

    /**
     * In text mode the bounds cover the padded area. In dot mode they are a dotSize-high strip
     * centred vertically: for a 40 px height and 16 px dots, top is 12 and bottom is 28.
     */
    private void computeBounds() {
        float left = getPaddingLeft();
        float top = textMode ? getPaddingTop() : (getMeasuredHeight() - dotSize) / 2;
        float right = getMeasuredWidth() - getPaddingRight();
        float bottom = textMode ? getMeasuredHeight() - getPaddingBottom() : top + dotSize;

        bounds = new RectF(left, top, right, bottom);
    }

    private void init(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            density = context.getResources().getDisplayMetrics().density;
            dotSize = dp(8F);
            dotSpacing = dp(8f);
            dotRadius = dotSize / 2f;
        } else {
            return;
        }

        paint = new Paint();
        paint.setStrokeWidth(dp(1));

        if (attrs != null) {
            // The indexes passed to the getters below follow the order of this attribute array.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.color_circle, R.attr.color_current_page, R.attr.text_page, R.attr.text_page_text_size});
            circleColor = a.getColor(0, ContextCompat.getColor(context, R.color.colorAccent_));
            currentPageColor = a.getColor(1, ContextCompat.getColor(context, R.color.colorAccent_));
            textModeThreshold = a.getInteger(2, 9);
            textSize = a.getDimensionPixelSize(3, (int) dp(18f));
            a.recycle();
        } else {
            circleColor = ContextCompat.getColor(context, R.color.colorAccent_);
            currentPageColor = ContextCompat.getColor(context, R.color.colorAccent_);
            textModeThreshold = 9;
            textSize = (int) dp(18f);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        currentPage = position;
        pageOffset = offset;

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0F;

        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * The page number is drawn at full size and "  /total" 8dp smaller right after it. The pair is
     * right-aligned 24 px inside the bounds with its baseline 8 px above the bottom.
     */
    private void drawTextIndicator(Canvas canvas) {
        String page = String.valueOf(currentPage + 1);
        paint.setTextSize(textSize);
        paint.getTextBounds(page, 0, page.length(), textBounds);
        float pageWidth = textBounds.width();

        String count = "  /" + pageCount;
        paint.setTextSize(textSize - dp(8));
        paint.getTextBounds(count, 0, count.length(), textBounds);
        float countWidth = textBounds.width();

        float w = pageWidth + countWidth;

        canvas.translate(bounds.right - w - 24, bounds.top);

        paint.setTextSize(textSize);
        paint.setColor(currentPageColor);
        canvas.drawText(page, 0F, bounds.bottom - 8, paint);

        paint.setTextSize(textSize - dp(8));
        canvas.drawText(count, pageWidth, bounds.bottom - 8, paint);
    }

    private void drawDotIndicator(Canvas canvas) {
        canvas.translate(bounds.left, bounds.top);
        float allDotWidth = dotSize * pageCount;
        // avr is the gap that spreads the dots across the full width. For a width of 200, 16 px
        // dots and 5 pages, avr is (200 - 80) / 4 = 30, giving centres at 8, 54, 100, 146 and 192.
        // onDraw only calls this for more than one page, so the divisor is never zero.
        float avr = 1f * (bounds.width() - allDotWidth) / (pageCount - 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(circleColor);
        for (int i = 0; i < pageCount; i++) {
            float x = dotSize + avr;
            x = x * i + dotRadius;
            if (cycle) {
                if (i != 0 && i != pageCount - 1) {
                    canvas.drawCircle(x, dotRadius, dotRadius, paint);
                }
            } else {
                canvas.drawCircle(x, dotRadius, dotRadius, paint);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentPageColor);

        // In cycle mode the first and last pages are copies that map onto the inner dots.
        int currentPage = this.currentPage;
        if (cycle) {
            if (this.currentPage == 0) {
                // For example, with 6 pages, page 0 lights dot 4 and page 5 lights dot 1.
                currentPage = pageCount - 2;
            } else if (this.currentPage == pageCount - 1) {
                currentPage = 1;
            }
        }

        float x = dotSize + avr;
        x = x * currentPage + dotRadius;

        if (showOffset) {
            // The filled dot slides between neighbours. With the numbers above and offset 0.5 from
            // page 1, it sits at 54 + 46 * 0.5 = 77.
            x += (avr + dotSize) * pageOffset;
        }

        canvas.drawCircle(x, dotRadius, dotRadius, paint);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // The test is strict, so with the default threshold of 9, nine pages still show dots and
        // ten switch to text.
        textMode = this.pageCount > textModeThreshold;
        bounds = null;

        requestLayout();
        invalidate();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 1) {
            if (bounds == null) {
                computeBounds();
            }
            canvas.save();

            if (textMode) {
                drawTextIndicator(canvas);
            } else {
                drawDotIndicator(canvas);
            }

            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width, height;

        if (textMode) {
            // In text mode the offered width is taken whatever the spec mode, and the height fits
            // the total count's text at full size plus padding.
            width = MeasureSpec.getSize(widthMeasureSpec);

            String count = String.valueOf(pageCount);
            paint.setTextSize(textSize);
            paint.getTextBounds(count, 0, count.length(), textBounds);
            float textHeight = textBounds.height();

            height = textHeight + getPaddingTop() + getPaddingBottom();
        } else {
            // With an exact parent width, dot mode takes the offered size. Otherwise the width is
            // built from dot count, spacing and padding.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            } else {
                width = pageCount * dotSize + getPaddingLeft() + getPaddingRight();
                if (pageCount > 1) {
                    width += (pageCount - 1) * dotSpacing;
                }
                width += getPaddingLeft() + getPaddingRight();
            }
            height = dotSize + getPaddingTop() + getPaddingBottom();
        }

        // Whatever was computed is reported as the final size, ignoring AT_MOST limits.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY),
                             MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
        // Offset sliding is switched off here and is not turned back on by setCycle(false).
        showOffset = false;
    }

}
