/*
 * Connects CustomWebViewActivity's bound fields to the views of an inflated layout in
 * ButterKnife's generated style. The constructor looks up each required view by id, checks its
 * type and assigns it to the activity's package-visible field. It then routes clicks on the
 * refresh button to refreshWebView through a debouncing listener. unbind clears those fields and
 * the listener and may run only once.
 */
package com.meldenix.gold.view.webview;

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

public class CustomWebViewActivity_ViewBinding<T extends CustomWebViewActivity> implements Unbinder {
  protected T target;

  private View refreshButton;

  @UiThread
  public CustomWebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType fail at bind time when a view is missing or has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'networkErrorLayout'", RelativeLayout.class);
    View view;
    // The refresh button is kept in a field only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.refresh_button, "method 'refreshWebView'");
    refreshButton = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a burst of taps triggers only one
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshWebView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.webview = null;
    target.loadingView = null;
    target.networkErrorLayout = null;

    // Removing the listener drops the button's reference to the activity.
    refreshButton.setOnClickListener(null);
    refreshButton = null;

    this.target = null;
  }
}
