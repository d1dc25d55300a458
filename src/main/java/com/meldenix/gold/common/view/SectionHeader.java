/*
 * A TextView subclass that adds no behaviour; both constructors pass straight through, and layout
 * inflation uses the two-argument one.
 */
package com.meldenix.gold.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title line above a section of a detail page.
 */
public class SectionHeader extends TextView {

    public SectionHeader(Context context) {
        super(context);
    }

    public SectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
