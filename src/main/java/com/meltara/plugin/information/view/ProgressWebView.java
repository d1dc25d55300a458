/*
 * Sets up a WebView whose UrlInterceptWebViewClient handles link navigation for the given activity
 * and whose chrome client maps page-load progress onto an optional spinner. Progress reports that
 * arrive before setSpinner is called are ignored.
 */
package com.meltara.plugin.information.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meldenix.gold.common.view.GifLoading;

/**
 * WebView for article bodies: keyword links open the keyword page (UrlInterceptWebViewClient),
 * and the spinner, once set, shows while a page loads and hides when it has loaded.
 */
public class ProgressWebView extends WebView {
    private GifLoading spinner;

    /**
     * @param context  the context the view is built with
     * @param activity the activity that keyword pages are opened from
     */
    public ProgressWebView(Context context, Activity activity) {
        super(context);
        setWebViewClient(new UrlInterceptWebViewClient(activity));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (spinner != null) {
                    // Progress runs from 0 to 100; every report below 100 calls show again, and
                    // only the report of 100 hides the spinner.
                    if (newProgress >= 100) {
                        spinner.hide();
                    } else {
                        spinner.show();
                    }
                }
            }
        });
    }

    public void setSpinner(GifLoading spinner) {
        this.spinner = spinner;
    }
}
