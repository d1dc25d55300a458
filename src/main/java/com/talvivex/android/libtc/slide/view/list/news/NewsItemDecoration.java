/*
 * Reserves a strip under each row with getItemOffsets and paints it in onDraw, which runs before
 * the rows themselves are drawn.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvivex.android.applib.R;

/**
 * Draws a thin gray line below every row of the news list, between the list's side paddings.
 */
class NewsItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    NewsItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.c_gray));
        paint.setStyle(Paint.Style.FILL);
        // Half a density-independent pixel, truncated but never below 1: density 1.0 or 3.0 gives
        // 1 px, and density 4.0 gives 2 px.
        height = Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom edge, inside the gap that getItemOffsets left
            // below it.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
