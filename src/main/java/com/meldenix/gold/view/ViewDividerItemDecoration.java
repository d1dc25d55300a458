/*
 * RecyclerView decoration that uses one ordinary View as the divider. getItemOffsets reserves the
 * divider height below every item but the last. onDraw measures and lays out that view once per
 * pass, to the list width minus padding and inset, then draws it under each visible child by
 * moving the canvas. Both passes take the height from dividerHeight, so the reserved space and the
 * drawn divider agree.
 */
package com.meldenix.gold.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given divider view below every item but the last, starting inset pixels from the
 * list's left edge.
 */
public class ViewDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final View divider;
    /**
     * Left indent in pixels, zero until setInset is called; it changes only the drawing, not the
     * reserved space.
     */
    private int inset;

    public ViewDividerItemDecoration(View divider) {
        this.divider = divider;
    }

    public void setInset(int inset) {
        this.inset = inset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the divider height below them and position 4 gets
        // none.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight(parent));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = dividerHeight(parent);
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight();
        divider.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        divider.layout(0, 0, right - left, height);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            int save = c.save();
            // Translated so the divider's own origin sits at the inset left edge, just below the
            // child.
            c.translate(left, child.getBottom());
            divider.draw(c);
            // Restored for each child so the translations don't add up across children.
            c.restoreToCount(save);
        }
    }

    private int dividerHeight(RecyclerView parent) {
        // A fixed positive height from the layout params wins. Otherwise, as with wrap_content,
        // the view is measured to find its height.
        if (divider.getLayoutParams() != null && divider.getLayoutParams().height > 0) {
            return divider.getLayoutParams().height;
        }
        divider.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return divider.getMeasuredHeight();
    }
}
