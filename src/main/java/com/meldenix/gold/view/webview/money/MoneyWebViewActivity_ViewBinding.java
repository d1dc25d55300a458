/*
 * Binds the activity's toolbar, WebView, loading view and error layout by id, routes refresh
 * button clicks to refreshWebView, and undoes all of it in unbind. Each lookup throws if its view
 * is missing from the layout, naming the field or method in the message.
 */
package com.meldenix.gold.view.webview.money;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class MoneyWebViewActivity_ViewBinding<T extends MoneyWebViewActivity> implements Unbinder {
    protected T target;

    private View refreshButton;

    @UiThread
    public MoneyWebViewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'networkErrorLayout'", RelativeLayout.class);

        refreshButton = Utils.findRequiredView(source, R.id.refresh_button, "method 'refreshWebView'");
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so rapid taps give a single reload.
        refreshButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refreshWebView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.webview = null;
        target.loadingView = null;
        target.networkErrorLayout = null;

        // Clearing the listener stops the button from holding the activity through the anonymous
        // listener.
        refreshButton.setOnClickListener(null);
        refreshButton = null;

        this.target = null;
    }
}
