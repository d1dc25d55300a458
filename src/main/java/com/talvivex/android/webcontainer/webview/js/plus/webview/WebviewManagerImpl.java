/*
 * Tracks every webview frame the page layer creates, keyed by id, and carries out the create,
 * show, hide and close requests from the bridge. Frames come from a WebViewFramePool of size 3 and
 * go back to it on close or removeAll. frames holds them by id in creation order, childFrames
 * orders them for back-key handling, and extras keeps a per-id string. The activity, layout and
 * plugin are held weakly. openWebview pairs with a later showWebview through a local broadcast,
 * and the lifecycle methods fan activity events out to every registered frame.
 */
package com.talvivex.android.webcontainer.webview.js.plus.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.webcontainer.activity.BaseWebActivity;
import com.talvivex.android.webcontainer.log.LogUtil;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.client.WebViewFramePool;
import com.talvivex.android.webcontainer.webview.client.WebViewListener;
import com.talvivex.android.webcontainer.webview.func.AnimationFunc;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.ManifestJson;
import com.talvivex.android.webcontainer.webview.func.PlusBridgeScripts;
import com.talvivex.android.webcontainer.webview.func.PlusEvent;
import com.talvivex.android.webcontainer.webview.func.PlusFunc;
import com.talvivex.android.webcontainer.webview.js.object.webview.JavaScriptWebViewObject;
import com.talvivex.android.webcontainer.webview.js.plus.JsBridgeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WebviewManagerImpl implements WebviewManager {

    private static final String TAG = WebviewManagerImpl.class.getName();
    protected WebViewFramePool loader;
    /**
     * Insertion-ordered, so event fan-out and getWebviewIds follow creation order.
     */
    private Map<String, CustomWebViewFrame> frames = new LinkedHashMap<>();
    /**
     * Key order matters: showWebview moves a frame to the end and consumeBackKey walks from the
     * end, so the most recently shown frame is asked first. Each value orders that frame's
     * children the same way through bindChild.
     */
    private Map<CustomWebViewFrame, Map<String, CustomWebViewFrame>> childFrames = new LinkedHashMap<>();
    /**
     * Filled by createWebview only for a non-empty ext, and emptied for an id by closeWebview.
     */
    private Map<String, String> extras = new ConcurrentHashMap<>();
    /**
     * Once the activity, layout or plugin is collected, get() returns null and the methods that
     * need it skip their work.
     */
    private WeakReference<FrameLayout> layoutRef;
    private WeakReference<BaseWebActivity> activityRef;
    private WeakReference<JsBridgeListener> pluginRef;
    /**
     * Set only through setCurrentId; while it is null, getCurrentWebview finds no frame and
     * returns null.
     */
    private String currentId;

    /**
     * With only a context, the activity and layout stay unset. openWebview then returns early, and
     * showWebview cannot attach a detached frame until setActivity and setLayout are called.
     */
    public WebviewManagerImpl(Context context) {
        loader = new WebViewFramePool(context, 3);
    }

    public WebviewManagerImpl(BaseWebActivity activity, FrameLayout layout) {
        this.activityRef = new WeakReference<>(activity);
        layoutRef = new WeakReference<>(layout);
        loader = new WebViewFramePool(activity, 3);
    }

	/**
	 * Builds the load listener that createWebview installs on each new frame. webView is the
	 * creating frame, which receives the page-level callbacks and may be null; webViewId is the
	 * new frame's id; jsObject supplies request interception.
	 */
	private WebViewListener createLoadListener(final CustomWebViewFrame webView, final String webViewId, final JsBridgeListener jsObject) {
		return new WebViewListener() {
			// Makes the plus setup in onFrameFinished run only for the first finished page this
			// listener sees.
			private boolean loaded = false;

			@Override
			public void onFrameStarted(CustomWebViewFrame webViewFrame) {
				if (webView != null) {
					JsFunc.execJavaScriptCallbackWithString(webView, "window.webviewObject._eventOnLoadingListener", webViewId);
					// Every frame registered at this moment has its JS object told through
					// onLoading.
					Collection<CustomWebViewFrame> frames = WebviewManagerImpl.this.frames.values();
					for (CustomWebViewFrame frame : frames) {
						JavaScriptWebViewObject jsWebViewObject = frame.getJavaScriptWebViewObject();
						jsWebViewObject.getJsObject().onLoading(webViewId);
					}
				}
			}

			@Override
			public void onFrameFinished(CustomWebViewFrame webViewFrame, String url) {
				// The launch webview, whose id matches the manifest id, skips its ordinary finish
				// events. Only the call that showWebview makes gets through, so its plus setup
				// happens when it is first shown.
				if (ManifestJson.instance(webViewFrame.getContext()).id.equals(webViewId) &&
                        !"DemoAndroidAAXX".equals(url)) {
					ErLog.d("LaunchWebView, will not notify didFinishPage.");
				} else if (!loaded) {
					// The order matters: the plugin's pre-hook runs before the plus script is
					// loaded and initialised, PlusReady fires after that, and the post-hook runs
					// once the event has gone out.
					if (pluginRef != null && pluginRef.get() != null) {
						pluginRef.get().webContainerWillLoadCustomJs(webViewFrame);
					}
					ErLog.d("page loaded");
					ErLog.d("init plus");
					PlusFunc.loadPlusScript(webViewFrame);
					PlusFunc.initPlus(webViewFrame);
					// 通知H5加载完成
					ErLog.d("notify plus ready");
					PlusFunc.fireEvent(webViewFrame, PlusEvent.PlusReady);
					if (pluginRef != null && pluginRef.get() != null) {
						pluginRef.get().webContainerAfterLoadCustomJs(webViewFrame);
					}
					if (webView != null) {
						JsFunc.execJavaScriptCallbackWithString(webView, "window.webviewObject._eventOnLoadedListener", webViewId);
						Collection<CustomWebViewFrame> frames = WebviewManagerImpl.this.frames.values();
						for (CustomWebViewFrame frame : frames) {
							JavaScriptWebViewObject jsWebViewObject = frame.getJavaScriptWebViewObject();
							// 通知当前frame加载完成
							jsWebViewObject.getJsObject().onLoaded(webViewId);
						}
					}
					// Pending history clears are applied only after page and plus setup finish;
					// loaded then blocks any repeat for this frame.
					webViewFrame.webViewEvent().applyPendingHistoryClear();
					loaded = true;
				}
			}

			@Override
			public WebResourceResponse interceptRequest(String url) {
				// A null response lets the request load normally, so with no plugin nothing is
				// intercepted.
				return jsObject == null ? null : jsObject.interceptRequest(url);
			}

			@Override
			public void onFrameError(CustomWebViewFrame webViewFrame, int errorCode, String description, String failingUrl) {
				if (webView != null) {
					// Only the creator's error listener is called; other frames are not told.
					JsFunc.execJavaScriptCallbackWithString(webView, "window.webviewObject._eventOnErrorListener", webViewId);
				}
			}
		};
	}

    /**
     * Walks up only through CustomWebViewFrame parents. A VISIBLE frame inside a GONE parent frame
     * gives false, while a frame whose parent is another kind of view counts only its own
     * visibility.
     */
    private boolean isVisibleInTree(View view) {
        boolean ret = false;
        if (view != null) {
            View parent = (View) view.getParent();
            if (parent == null) {
                ret = view.getVisibility() == View.VISIBLE;
            } else if (parent instanceof CustomWebViewFrame) {
                ret = view.getVisibility() == View.VISIBLE && isVisibleInTree(parent);
            } else {
                ret = view.getVisibility() == View.VISIBLE;
            }
        }

        return ret;
    }

    /**
     * Any parent counts, so consumeBackKey skips a frame only once it is removed from every view
     * group.
     */
    private boolean isAttached(View view) {
        return view != null && view.getParent() != null;
    }

    public void dispatchOrientationChanged(int orientation) {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            frame.handleScreenOrientationChangedEvent(orientation);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            frame.webViewEvent().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each frame's event handler sees the intent before the page-level new-intent event fires in
     * that frame.
     */
    public void dispatchNewIntent(Intent intent) {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            frame.webViewEvent().onNewIntent(intent);
            PlusFunc.fireNewIntent(frame);
        }
    }

    public void setLayout(FrameLayout layout) {
        this.layoutRef = new WeakReference<>(layout);
    }

    /**
     * The pool is handed the same activity.
     */
    public void setActivity(BaseWebActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        loader.setActivity(activity);
    }

    @Override
    public void bindChild(CustomWebViewFrame frame, String id) {
        // Removing and then re-adding moves the id to the end of the parent's ordered map, because
        // putting an existing key keeps its old place. An unknown id does nothing. The parent
        // frame must already have a child map, which createWebview creates.
        CustomWebViewFrame child = getFrame(id);
        if (child != null) {
            Map<String, CustomWebViewFrame> kids = childFrames.get(frame);
            kids.remove(id);
            kids.put(id, child);
        }
    }

    @Override
    public void openWebview(final CustomWebViewFrame webView, String url, final String id, String style, final String cb) {
        ErLog.d("plus open.");
        // Without a live plugin or activity, the open is dropped and cb never runs.
        if (pluginRef == null || pluginRef.get() == null || activityRef == null || activityRef.get() == null) {
            return;
        }
        // the page keys its callback by the id, else by the url it gave
        final String key = TextUtils.isEmpty(id) ? url : id;
        if (webView != null && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = webView.webViewEvent().resolveUrl(url);
        }
        WebViewOpenParams p = new WebViewOpenParams(url, id, style, cb);
        // the opened page shows under its id, else under its (resolved) url
        final String shownId = TextUtils.isEmpty(id) ? url : id;
        // The plugin does the actual opening; this method only waits for that webview to be shown.
        pluginRef.get().webContainerDidOpen(p);
        IntentFilter intentFilter = new IntentFilter("WebviewShow");
        // The receiver fires on a WebviewShow broadcast whose Webviewid equals shownId, which
        // showWebview sends only when autoShow is true. It then calls cb with key and unregisters
        // itself, so each open gets at most one callback.
        LocalBroadcastManager.getInstance(activityRef.get()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                if (i != null && shownId != null && shownId.equals(i.getStringExtra("Webviewid"))) {
                    JsFunc.execJavaScriptCallbackWithString(webView, cb, key);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        }, intentFilter);
    }

    @Override
    public void showWebview(final CustomWebViewFrame webView, final String id, String showAnimation, String cb, String ext, boolean autoShow) {
        ErLog.d("plus show.");
        // An unknown id is logged and ignored, with no callback or event.
        CustomWebViewFrame frame = getFrame(id);
        if (frame == null) {
            LogUtil.error("show", "WebView id '" + id + "' does not exist!");
            return;
        }
        if (ManifestJson.instance(frame.getContext()).id.equals(id)) {
            ErLog.d("LaunchWebView, show notify didFinishPage.");
            if (frame.getWebViewLoadDelegate() != null) {
                // the marker url makes the launch webview report its finished page
                frame.getWebViewLoadDelegate().onFrameFinished(frame, "DemoAndroidAAXX");
            }
        }
        ViewGroup parent = (ViewGroup) frame.getParent();
        // A frame that is the layout itself is left as it is, after the launch check above has run
        // for it.
        if (this.layoutRef != null && frame == this.layoutRef.get()) {
            return;
        }

        // Removing and re-putting moves the frame to the end of childFrames, so consumeBackKey
        // asks it first.
        Map<String, CustomWebViewFrame> removed = childFrames.remove(frame);
        childFrames.put(frame, removed);
        // A frame not yet in the view tree is attached to the layout. A frame that already has a
        // parent stays in it and is only brought to the front.
        if (parent == null && layoutRef != null && layoutRef.get() != null) {
            frame.attachTo(layoutRef.get());
            parent = layoutRef.get();
        }
        parent.bringChildToFront(frame);
        // Direct CustomWebViewFrame children that are hidden are made visible again, but only when
        // the frame itself was hidden.
        if (frame.getVisibility() != View.VISIBLE) {
            frame.setVisibility(View.VISIBLE);
            int count = frame.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = frame.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE &&
                        child instanceof CustomWebViewFrame) {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }
        AnimationFunc.animateIn(frame, showAnimation, null);
        // With autoShow, the result goes to a waiting openWebview receiver through the broadcast.
        // Otherwise cb runs in the requester with the id and every frame's JS object gets onShow,
        // and both are skipped when no requester is given.
        if (autoShow) {
            Intent intent = new Intent("WebviewShow");
            intent.putExtra("Webviewid", id);
            if (activityRef != null && activityRef.get() != null) {
                LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(intent);
            }
        } else {
            if (webView != null) {
                JsFunc.execJavaScriptCallbackWithString(webView, cb, id);
                Collection<CustomWebViewFrame> frames = this.frames.values();
                for (CustomWebViewFrame f : frames) {
                    JavaScriptWebViewObject jsWebViewObject = f.getJavaScriptWebViewObject();
                    jsWebViewObject.getJsObject().onShow(id);
                }
            }
        }
    }

    @Override
    public void createWebview(final CustomWebViewFrame webView, String url, String id, String style, String ext, final boolean preload, boolean cache) {
        ErLog.d("plus create.");
        // The id falls back to the raw url before resolution, which matches the value
        // WebviewImpl.create returns.
        if (TextUtils.isEmpty(id)) {
            id = url;
        }
        final JavaScriptWebViewObject frame = getWebviewById(id);
        // An id already in use keeps its existing frame; nothing is reloaded or restyled.
        if (frame != null) {
            return;
        }
        // Relative urls are resolved against the creating frame. Urls starting with http, and urls
        // created without a creator, stay as given.
        if (webView != null && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = webView.webViewEvent().resolveUrl(url);
        }
        CustomWebViewFrame f = getLoader().acquire();
        // The creator records the child id, which closeWebview later walks to close the children.
        // The new frame records its parent's frame id so that closing it can unlink it from the
        // parent.
        if (null != webView) {
            webView.webViewEvent().addChildId(id);
            f.webViewEvent().setParentId(webView.getJavaScriptWebViewObject().getFrameId());
        }
        JsBridgeListener plugin = null;
        if (pluginRef != null) {
            plugin = pluginRef.get();
        }
        // The listener, manager, delegates and id are set before any url is loaded, so the first
        // load's events reach them.
        f.setWebViewLoadDelegate(createLoadListener(webView, id, plugin));
        f.setWebViewManager(this);
        f.setActivityActionDelegate(plugin);
        f.setJavaScriptObjectId(id);
        f.initLayoutListener();
        f.webViewStyle().setUseMargins(true);
        f.webViewStyle().applyStyle(style, preload);
        if (plugin != null) {
            plugin.webContainerBeforeLoadUrl(f);
        }
        // With no url the frame is still registered, just blank.
        if (!TextUtils.isEmpty(url)) {
            ErLog.d("load url: " + url);
            f.webViewEvent().loadUrl(url);
            if (cache) {
                JsFunc.execJavaScript(f, "");
            }
        }
        // The new frame gets its own empty child map. It is not added to its parent's map here;
        // bindChild does that.
        frames.put(id, f);
        Map<String, CustomWebViewFrame> c = new LinkedHashMap<>();
        childFrames.put(f, c);
        if (!TextUtils.isEmpty(ext)) {
            extras.put(id, ext);
        }
    }

    @Override
    public Collection<String> getWebviewIds() {
        // Returns the map's live key view, so it changes as frames are created or closed.
        return this.frames.keySet();
    }

    @Override
    public WebViewFramePool getLoader() {
        return this.loader;
    }

    @Override
    public CustomWebViewFrame getFrame(String id) {
        return frames.get(id);
    }

    public void setPlugin(final JsBridgeListener listener) {
        this.pluginRef = new WeakReference<>(listener);
    }

    @Override
    public JavaScriptWebViewObject getCurrentWebview() {
        CustomWebViewFrame f = getFrame(currentId);
        return f != null ? f.getJavaScriptWebViewObject() : null;
    }

    @Override
    public JavaScriptWebViewObject getWebviewById(String id) {
        CustomWebViewFrame f = getFrame(id);
        return f != null ? f.getJavaScriptWebViewObject() : null;
    }

    @Override
    public void hideWebview(final CustomWebViewFrame webView, final String id, String hideAnimation) {
        final CustomWebViewFrame frame = getFrame(id);
        // An unknown id is logged. A frame that is already GONE is left alone and no onHide is
        // sent.
        if (frame == null) {
            LogUtil.error("hide", "WebView id '" + id + "' does not exist!");
        } else if (frame.getVisibility() != View.GONE) {
            AnimationFunc.animateOut(frame, hideAnimation, new AnimationFunc.Callback() {
                @Override
                public void onFinished() {
                    // Visibility changes only after the out-animation, so the frame stays visible
                    // while it animates. onHide goes to all frames only when a requester was
                    // given.
                    frame.setVisibility(View.GONE);
                    if (webView != null) {
                        Collection<CustomWebViewFrame> frames = WebviewManagerImpl.this.frames.values();
                        for (CustomWebViewFrame f : frames) {
                            JavaScriptWebViewObject jsWebViewObject = f.getJavaScriptWebViewObject();
                            jsWebViewObject.getJsObject().onHide(id);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void closeWebview(final CustomWebViewFrame webView, String id, String closeAnimation) {
        final CustomWebViewFrame frame = getFrame(id);
        if (frame != null) {
            // Children are closed depth-first before the frame itself. Each id is removed from the
            // set before the recursive call, so the loop ends once the set is empty. Children are
            // closed with no requester and no animation, so no close events are sent for them.
            Set<String> items = frame.webViewEvent().childIds();
            while (items.size() > 0) {
                String item = items.iterator().next();
                items.remove(item);
                closeWebview(null, item, null);
            }
            // The frame is dropped from every map before events are sent, so it does not receive
            // its own onClose.
            childFrames.remove(frame);
            frames.remove(id);
            extras.remove(id);

            // Unlinks the id from the parent's child map, if the parent is still registered.
            String pid = frame.webViewEvent().parentId();
            if (!TextUtils.isEmpty(pid)) {
                CustomWebViewFrame parent = getFrame(pid);
                Map<String, CustomWebViewFrame> kids = childFrames.get(parent);
                if (kids != null) {
                    kids.remove(id);
                }
            }

            if (webView != null) {
                JsFunc.execJavaScriptCallbackWithString(webView, "window.webviewObject&&window.webviewObject._eventOncloseListener", id);
                Collection<CustomWebViewFrame> frames = this.frames.values();
                for (CustomWebViewFrame f : frames) {
                    JavaScriptWebViewObject jsWebViewObject = f.getJavaScriptWebViewObject();
                    jsWebViewObject.getJsObject().onClose(id);
                }
            }
            // The frame goes back to the pool only after its out-animation finishes.
            AnimationFunc.animateOut(frame, closeAnimation, new AnimationFunc.Callback() {
                @Override
                public void onFinished() {
                    getLoader().release(frame);
                }
            });
        }
    }

    @Override
    public String getExtras(String id) {
        return extras.get(id);
    }

    @Override
    public Context getContext() {
        // Null until an activity is given, and again once that activity has been collected.
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    @Override
    public void broadcastScript(String js) {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            // The script passed in is wrapped by PlusBridgeScripts.buildCaptureSnapshotScript
            // before it runs in each frame.
            JsFunc.execJavaScript(frame, PlusBridgeScripts.buildCaptureSnapshotScript(js));
        }
    }

    public Collection<CustomWebViewFrame> getFrames() {
        return frames.values();
    }

    public void setCurrentId(String id) {
        this.currentId = id;
    }

    public void clearFrames() {
        // Only the id registry is emptied; child maps, extras and the frames themselves are left
        // as they are.
        frames.clear();
    }

    public void pauseAll() {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            // Each view is paused before the page's pause event fires; resumeAll likewise resumes
            // the view before firing resume.
            frame.webViewEvent().pauseView();
            PlusFunc.firePause(frame);
        }
    }

    public void resumeAll() {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            frame.webViewEvent().resumeView();
            PlusFunc.fireResume(frame);
        }
    }

    /**
     * stopAll and destroyAll only fire page events; views are not paused, detached or released
     * here.
     */
    public void stopAll() {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            PlusFunc.fireStop(frame);
        }
    }

    public void destroyAll() {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            PlusFunc.fireDestroy(frame);
        }
    }

    /**
     * Each frame is detached from whatever parent holds it before it goes back to the pool. The
     * maps keep their entries.
     */
    public void removeAll() {
        Collection<CustomWebViewFrame> frames = getFrames();
        for (CustomWebViewFrame frame : frames) {
            ViewGroup parent = (ViewGroup) frame.getParent();
            if (parent != null) {
                parent.removeView(frame);
            }
            getLoader().release(frame);
        }
    }

    /**
     * Walks childFrames from the end, so the most recently created or shown frame comes first, and
     * skips frames that are detached or hidden in their frame chain. Example: with order [A, B],
     * where B is visible and holds a visible child c, c is asked first, then B, then A. The first
     * frame that consumes the key ends the search.
     */
    public boolean consumeBackKey() {
        boolean ret = false;
        List<CustomWebViewFrame> keys = new ArrayList<>(childFrames.keySet());
        for (int i = keys.size() - 1; i > -1; i--) {
            CustomWebViewFrame parent = keys.get(i);
            if (!isAttached(parent) || !isVisibleInTree(parent)) {
                continue;
            }
            Map<String, CustomWebViewFrame> kids = childFrames.get(parent);
            List<CustomWebViewFrame> it = new ArrayList<>(kids.values());
            // Children are tried newest first, and only while they are VISIBLE.
            for (int j = it.size() - 1; j > -1; j--) {
                CustomWebViewFrame f = it.get(j);
                if (f.getVisibility() == View.VISIBLE) {
                    ret = f.willConsumeBackKey();
                    if (ret) {
                        break;
                    }
                }
            }
            if (ret) {
                break;
            }
            ret = parent.willConsumeBackKey();
            if (ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * Sends the menubutton key event to every registered frame. The result is always false because
     * no frame's handling is read back.
     */
    public boolean sendMenuKey() {
        boolean ret = false;
        Collection<CustomWebViewFrame> frames = this.frames.values();
        for (CustomWebViewFrame frame : frames) {
            String js = "window.plus.key._KeyEventCallback('menubutton')";
            JsFunc.execJavaScript(frame, js);
        }
        return ret;
    }
}
