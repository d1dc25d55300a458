/*
 * A WebView subclass that only passes the three-argument constructor on to WebView and adds no
 * behaviour of its own.
 */
package com.talvivex.android.libtc.slide.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Base WebView of the library's web views.
 */
public class ErWebView extends WebView {

    public ErWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
