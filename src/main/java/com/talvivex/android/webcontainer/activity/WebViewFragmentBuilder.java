/*
 * Collects a bridge listener, a context provider and open parameters, then hands them to a
 * WebViewFragment through setup and places that fragment in the fl_content_root container.
 */
package com.talvivex.android.webcontainer.activity;

import android.support.v4.app.FragmentManager;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.webcontainer.webview.js.plus.JsBridgeListener;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebViewOpenParams;

public class WebViewFragmentBuilder {

    public JsBridgeListener callback;
    /**
     * Starts with the defaults, so a fragment receives non-null parameters unless this field is
     * reassigned directly.
     */
    public WebViewOpenParams openParams = WebViewOpenParams.createDefault();
    public ContextProvider contextProvider;

    public WebViewFragment buildFragment(FragmentManager fragmentManager) {

        ErLog.e("buildSingleWebViewFragment");

        WebViewFragment fragment = new WebViewFragment();
        fragment.setup(this);

        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state.
        fragmentManager.beginTransaction().replace(R.id.fl_content_root, fragment)
                .commitAllowingStateLoss();

        return fragment;

    }

    public WebViewFragmentBuilder setContextProvider(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
        return this;
    }

    public WebViewFragmentBuilder setCallback(JsBridgeListener callback) {
        this.callback = callback;
        return this;
    }

    public WebViewFragmentBuilder setOpenParams(WebViewOpenParams openParams) {
        // A null argument keeps the current parameters rather than clearing them.
        if (openParams != null && openParams != this.openParams) {
            this.openParams = openParams;
        }
        return this;
    }

    void replaceFragment(FragmentManager fragmentManager, WebViewFragment fragment) {
        ErLog.e("replaceSingleWebViewFragment");

        // Reuses an existing fragment: setup overwrites its parameters and listeners before it is
        // put back in the container; null arguments only log.
        if (fragment != null && fragmentManager != null) {
            fragment.setup(this);

            fragmentManager.beginTransaction().replace(R.id.fl_content_root, fragment).commitAllowingStateLoss();
        } else {
            ErLog.e("replaceSingle, null pointer error!");
        }
    }
}
