/*
 * A ProgressBar with show and hide shortcuts. hide uses GONE, so the spinner also gives up its
 * space in the layout.
 */
package com.meldenix.gold.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The loading spinner that detail pages show while their content loads.
 */
public class GifLoading extends ProgressBar {

    /**
     * Constructor for creating the view in code; layout inflation uses the two-argument one.
     */
    public GifLoading(Context context) {
        super(context);
    }

    public GifLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
