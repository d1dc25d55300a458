/*
 * Pairs a WebViewFragment with the open parameters it was built for.
 */
package com.talvivex.android.webcontainer.activity;

import com.talvivex.android.webcontainer.webview.js.plus.webview.WebViewOpenParams;

public class WebViewHolder {

    public WebViewFragment fragment;
    public WebViewOpenParams openParams;

}
