/*
 * AppCompatTextView subclass that adds no behaviour; its three constructors pass straight to the
 * parent, so it can be created in code or inflated from XML, with or without a default style.
 */
package com.meldenix.gold.ui.home;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text with a compound drawable, used for the "more news" tips on the home screen. The layout
 * supplies the text and drawable.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form.
     */
    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
