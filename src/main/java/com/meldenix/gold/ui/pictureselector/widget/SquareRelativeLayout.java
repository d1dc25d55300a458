/*
 * A RelativeLayout whose height follows its width: onMeasure passes the width measure spec for
 * both dimensions. The constructors only forward to the matching RelativeLayout constructors. The
 * four-argument one is marked for Lollipop because that super constructor exists only from API 21.
 */
package com.meldenix.gold.ui.pictureselector.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.NotNull;

public final class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(@NotNull Context context) {
        super(context);
    }

    public SquareRelativeLayout(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareRelativeLayout(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Measures with the width spec for both dimensions to keep the layout square.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact 300px width spec, the height spec also becomes exact 300px, so the
        // parent's height constraint plays no part.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
