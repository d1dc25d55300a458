/*
 * Exposes webview management to pages as the AndroidWebview bridge object. Each call parses its
 * JSON option string and hands the work to the WebviewManager set through setManager. open, show,
 * hide and close post their work to the main thread and return at once, so their result only says
 * the request was queued; create goes through ThreadFunc.syncThread instead. While no manager is
 * set, lookups and actions return an empty string and webViewExtras returns null.
 */
package com.talvivex.android.webcontainer.webview.js.plus.webview;

import android.text.TextUtils;

import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewMainCall;
import com.talvivex.android.webcontainer.webview.js.object.webview.JavaScriptWebViewObject;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebviewImpl extends PlusImpl {

    private final Object lock = new Object();
    /**
     * Null until setManager is called; calls made before then return early.
     */
    private WebviewManager manager;

    public WebviewImpl(CustomWebViewFrame webView) {
        super(webView);
    }

    public void setManager(WebviewManager manager) {
        this.manager = manager;
    }

    @Override
    public String jsObjectName() {
        return "AndroidWebview";
    }

    @AndroidWebViewCall
    public synchronized String getLaunchWebview() {
        // Reports the frame id of the manager's current webview, the one named by setCurrentId. It
        // returns an empty string when no id is set or the id is not registered.
        return this.manager != null ? describe(this.manager.getCurrentWebview()) : "";
    }

    @AndroidWebViewCall
    public synchronized String getWebviewById(String id) {
        return this.manager != null ? describe(this.manager.getWebviewById(id)) : "";
    }

    @AndroidWebViewCall
    public synchronized String currentWebview() {
        // Unlike the manager lookups, this describes the frame hosting this bridge object itself,
        // so it works without a manager.
        return describe(mWebView.getJavaScriptWebViewObject());
    }

	@AndroidWebViewCall
    public String all() {
        if (null == manager) {
            return "";
        }
        Collection<String> frames = manager.getWebviewIds();
        // The array copies the manager's insertion-ordered id set, so ids appear in the order the
        // webviews were created.
        JSONArray array = new JSONArray(frames);
        return array.toString();
    }

    @AndroidWebViewCall
    public String create(final String options) {
		final String id;
		final String style;
		final String exts;
		final String url;
		synchronized (this) {
	        if (null == manager) {
	            return "";
	        }
	        // Option keys are url, id, sty (the style) and ext (extras stored under the id);
	        // missing keys read as empty strings.
	        JSONObject o = JsonFunc.objectFrom(options);
	        url = o.optString("url");
	        id = o.optString("id");
	        style = o.optString("sty");
	        exts = o.optString("ext");
		}
		ThreadFunc.syncThread(new ThreadFunc.MainThreadAction() {
			@Override
			public void execute() {
				manager.createWebview(mWebView, url, id, style, exts, false, false);
			}
		});
        // Returns the same key the manager registers under. With options {"url":"a.html"} and no
        // id, both this result and the manager's id are the unresolved "a.html".
        return !TextUtils.isEmpty(id) ? id : url;
    }

    @AndroidWebViewMainCall
    public String scrollTo(String value) {
        synchronized (this) {
            try {
                // Fractional input is truncated toward zero, so "120.7" scrolls to y=120. x is
                // always 0, and input that fails to parse is ignored.
                float val = Float.parseFloat(value);
                mWebView.scrollTo(0, (int) val);
            } catch (Exception e) {
            }
            return "";
        }
    }

    @AndroidWebViewCall
    public String open(final String options) {
        synchronized (this) {
            if (null == manager) {
                return "";
            }
            JSONObject o = JsonFunc.objectFrom(options);
            final String url = o.optString("url");
            final String id = o.optString("id");
			final String style = o.optString("sty");
			// cb names a page callback that the manager runs once the opened webview is shown and
			// its id is broadcast.
			final String cb = o.optString("cb");
			ThreadFunc.postToMainThread(new Runnable() {
				@Override
				public void run() {
					manager.openWebview(mWebView, url, id, style, cb);
				}
			});
			// Returned as soon as the open is posted, before the manager has done anything.
			return "action in new window.";
		}
	}

	@AndroidWebViewCall
	public String show(final String id_js) {
		synchronized (this) {
			if (null != this.manager) {
				// Keys are id, as (the show animation), cb and ext. autoShow is passed as false,
				// so the manager runs cb directly instead of broadcasting.
				JSONObject o = JsonFunc.objectFrom(id_js);
				final String id = o.optString("id");
				final String showAnimation = o.optString("as");
				final String cb = o.optString("cb");
				final String ext = o.optString("ext");
				ThreadFunc.postToMainThread(new Runnable() {
					@Override
					public void run() {
						manager.showWebview(mWebView, id, showAnimation, cb, ext, false);
					}
				});
			}
			return "";
		}
	}

	@AndroidWebViewCall
	public String hide(final String js) {
		synchronized (this) {
			if (null != this.manager) {
				JSONObject o = JsonFunc.objectFrom(js);
				final String id = o.optString("id");
				final String hideAnimation = o.optString("ah");
				ThreadFunc.postToMainThread(new Runnable() {
					@Override
					public void run() {
						manager.hideWebview(mWebView, id, hideAnimation);
					}
				});
			}
			return "";
		}
	}

    @AndroidWebViewCall
    public String close(final String js) {
        synchronized (this) {
            final JSONObject o = JsonFunc.objectFrom(js);
            final String id = o.optString("id");
			final String closeAnimation = o.optString("ac");
			// The manager check happens inside the posted task, so unlike show and hide, the JSON
			// is parsed even without a manager.
			ThreadFunc.postToMainThread(new Runnable() {
				@Override
				public void run() {
					if (null != manager) {
						manager.closeWebview(mWebView, id, closeAnimation);
					}
				}
			});
            return "";
        }
    }

	@AndroidWebViewCall
	public String webViewExtras(String js) {
		synchronized (this) {
			// The argument is not parsed as JSON; it is used directly as the webview id for the
			// extras lookup.
			return this.manager != null ? this.manager.getExtras(js) : null;
		}
	}

    /**
     * Turns a missing webview object into an empty string, so every lookup returns a plain string
     * to the page.
     */
    private String describe(JavaScriptWebViewObject wvo) {
        return wvo == null ? "" : wvo.getFrameId();
    }
}
