/*
 * A ScrollView that passes every scroll-position change to one registered listener after the
 * normal scroll handling has run. It can also hold a weak reference to the WebView it wraps, so it
 * does not by itself keep that view alive.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class CustomWebScrollView extends ScrollView {

	/**
	 * Receives the new and previous horizontal (l) and vertical (t) scroll offsets in pixels, as
	 * passed to onScrollChanged.
	 */
	public static interface OnScrollListener {
		public void onScrolled(int l, int t, int oldl, int oldt);
	}

	private WeakReference<WebView> webView;

	private OnScrollListener scrollListener;

	public CustomWebScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomWebScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebScrollView(Context context) {
		super(context);
	}


	/**
	 * 保存被包裹WebView的弱引用
	 *
	 * @param webView 被包裹的WebView
	 */
	public void setWebView(WebView webView) {
		// A null argument leaves any earlier reference in place rather than clearing it.
		if (webView != null) {
			this.webView = new WeakReference<>(webView);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first so the ScrollView's own scroll state is updated before the listener
		// sees the new offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.scrollListener != null) {
			this.scrollListener.onScrolled(l, t, oldl, oldt);
		}
	}

	public void setScrollable(boolean scrollable) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Only one listener is kept, so a new one replaces the previous one, and null stops the
	 * callbacks.
	 */
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
