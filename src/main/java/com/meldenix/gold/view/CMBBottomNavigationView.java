/*
 * A BottomNavigationView that adds no behavior of its own. Its constructors only pass through to
 * the superclass, so it can be built in code or inflated from XML, with or without a style
 * attribute.
 */
package com.meldenix.gold.view;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

/**
 * The main screen's bottom tab bar.
 */
public class CMBBottomNavigationView extends BottomNavigationView {
    public CMBBottomNavigationView(Context context) {
        super(context);
    }

    public CMBBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMBBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
