/*
 * Gives page script a bridge object named "AndroidWebviewObject" through which it addresses frames
 * by string id. Through it, script can navigate and style frames, read their title and URL, inject
 * script, build parent/child frame trees, and listen for frame lifecycle events. Every call first
 * resolves its id to a frame with findFrame, which checks the hosting frame's own id before asking
 * the frame manager. Most UI work is posted to the main thread while the bridge method returns ""
 * at once. Results that need the main thread, such as canBack and canForward, arrive later through
 * a named JS callback run in the hosting frame. Listeners are stored per event type, keyed by
 * target, and are pruned when their frame no longer resolves.
 */
package com.talvivex.android.webcontainer.webview.js.object.webview;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.webcontainer.log.LogUtil;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.client.WebFrameControl;
import com.talvivex.android.webcontainer.webview.client.OverlayControl;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.func.ToastFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.BaseJsObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Pairs the bridge object with the hosting frame's id. Until setFrameId is called, an id naming
 * the hosting frame is not matched directly in findFrame and falls through to the manager lookup.
 */
public class JavaScriptWebViewObject {

    private WebViewJsObject jsObject;
    private String frameId;

    public JavaScriptWebViewObject(CustomWebViewFrame webView) {
        jsObject = new WebViewJsObject(webView);
    }

    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public WebViewJsObject getJsObject() {
        return jsObject;
    }

    public static class WebViewJsObject extends BaseJsObject{
        /**
         * The outer key is the canonical event name and the inner key is the listener's target
         * string, so each target holds at most one listener per event. The six outer keys come
         * from the constructor, and nothing shown removes them.
         */
        private Map<String, Map<String, JsEventListener>> listeners = new HashMap<>();
        private final Object lock = new Object();


        public WebViewJsObject(CustomWebViewFrame webView) {
            super(webView);
            // These keys match exactly the names JsEventListener.create produces. "none" has no
            // map, so unrecognized events are rejected by addEventListener.
            listeners.put("close", new HashMap<String, JsEventListener>());
            listeners.put("show", new HashMap<String, JsEventListener>());
            listeners.put("hide", new HashMap<String, JsEventListener>());
            listeners.put("loading", new HashMap<String, JsEventListener>());
            listeners.put("loaded", new HashMap<String, JsEventListener>());
            listeners.put("maskClick", new HashMap<String, JsEventListener>());
        }

        @Override
        public String jsObjectName() {
            return "AndroidWebviewObject";
        }

        /**
         * Only the inner maps are emptied, so the event keys stay and later registrations still
         * work.
         */
        public void clearListeners() {
            for (Map<String, JsEventListener> map: listeners.values()) {
                map.clear();
            }
        }

        public void onShow(String id) {
            fireEvent("show", id);
        }

        public void onMaskClick(String id) {
            fireEvent("maskClick", id);
        }

        public void onLoaded(String id) {
            fireEvent("loaded", id);
        }

        /**
         * Stale listeners are first collected and then removed after the loop, because removing
         * them while iterating map.values() would throw ConcurrentModificationException. A live
         * listener fires only when its id equals the id of the frame raising the event. Its
         * callback receives its target and id as string arguments.
         */
        private void fireEvent(String eventType, String id) {
            if (listeners.size() == 0) {
                return;
            }

            Map<String, JsEventListener> map = listeners.get(eventType);
            if (map != null) {
                Set<String> needClearSet = new HashSet<>();
                for (JsEventListener listener: map.values()) {
                    if (findFrame(listener.id) == null) {
                        // 对应的WebView已不存在, 监听无效
                        needClearSet.add(listener.target);
                    } else {
                        if (TextUtils.equals(id, listener.id)) {
                            // The callback runs in the hosting frame mWebView, not in the frame
                            // that raised the event.
                            JsFunc.execJavaScriptCallbackWithStrings(mWebView, listener.callback,
                                listener.target, listener.id);
                        }
                    }
                }

                for (String item: needClearSet) {
                    map.remove(item);
                }
            }
        }

        public void onLoading(String id) {
            fireEvent("loading", id);
        }

        public void onClose(String id) {
            fireEvent("close", id);
        }

        public void onHide(String id) {
            fireEvent("hide", id);
        }


        private WebFrameControl getWebViewEvent(String id) {
            CustomWebViewFrame webView = findFrame(id);
            if (webView == null) return null;

            return webView.webViewEvent();
        }

        private OverlayControl getWebViewStyle(String id) {
            CustomWebViewFrame webView = findFrame(id);
            if (webView == null) return null;

            return webView.webViewStyle();
        }

        /**
         * An id equal to this bridge's own frame id resolves to the hosting frame without a
         * manager lookup. Any other id, including null or "", goes to the manager's getFrame.
         */
        private CustomWebViewFrame findFrame(final String id) {
            if ((id != null && id.equals(
                    mWebView.getJavaScriptWebViewObject().getFrameId()))) {
                return mWebView;
            }

            return mWebView.getWebViewManager().getFrame(id);
        }

        @AndroidWebViewCall
        public String forward(final String id) {
            // The frame is resolved on the calling thread and navigation is posted. The call
            // returns "" whether or not the frame exists.
            final WebFrameControl e = getWebViewEvent(id);
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (e != null) {
                        e.goForward();
                    }
                }
            });
            return "";
        }

        @AndroidWebViewCall
        public String stop(final String id) {
            // stopLoading runs directly on the calling thread instead of being posted to the main
            // thread like the other navigation calls.
            WebFrameControl w = getWebViewEvent(id);
            if (w != null) {
                w.stopLoading();
            }

            return "";
        }

        @AndroidWebViewCall
        public String setStyle(String style) {
            // Expects JSON with "id" and "sty". optString returns "" for a missing key, so a
            // missing id is looked up as "".
            JSONObject object = JsonFunc.objectFrom(style);
            OverlayControl s = getWebViewStyle(object.optString("id"));
            if (s != null) {
                final String finalStyle = object.optString("sty");
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        s.applyStyle(finalStyle, true);
                    }
                });
            }
            return "";
        }

        @AndroidWebViewCall
        public String setContentVisible(String json) {

            JSONObject object = JsonFunc.objectFrom(json);
            OverlayControl s = getWebViewStyle(object.optString("id"));
            if (s != null) {
                // Boolean.parseBoolean is true only for "true", ignoring case. Any other value,
                // including a missing "vt", gives false.
                final boolean visible = Boolean.parseBoolean(object.optString("vt"));
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        s.setWhiteViewVisible(visible);
                    }
                });
            }
            return "";
        }

        @AndroidWebViewCall
        public String getStyle(String id) {
            OverlayControl s = getWebViewStyle(id);
            // Reads the layout description synchronously on the calling thread and returns "" for
            // an unknown id.
            return s == null ? "" : s.describeLayout();
        }

        @AndroidWebViewCall
        public String setBlockNetworkImage(String json) {

            JSONObject object = JsonFunc.objectFrom(json);
            final CustomWebViewFrame w = findFrame(object.optString("id"));
            if (w != null) {
                boolean block = Boolean.parseBoolean(object.optString("bt"));
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JsFunc.execJavaScriptConsoleLog(w,
                                "Native. Not support setBlockNetworkImage(...) yet.");
                    }
                });
            }
            return "";
        }

        @AndroidWebViewCall
        public String loadURL(String argus) {

            JSONObject object = JsonFunc.objectFrom(argus);
            WebFrameControl e = getWebViewEvent(object.optString("id"));
            if (e != null) {
                // Expects JSON with "id" and "url". The URL is captured before posting so the
                // runnable does not read the JSON later.
                final String finalUrl = object.optString("url");
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        e.loadUrl(finalUrl);
                    }
                });
            }
            return "";
        }

        @AndroidWebViewCall
        public String back(String id) {
            final WebFrameControl e = getWebViewEvent(id);
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (e != null) {
                        e.goBack();
                    }
                }
            });
            return "";
        }

        @AndroidWebViewCall
        public String loadData(String argus) {
            JSONObject object = JsonFunc.objectFrom(argus);
            WebFrameControl e = getWebViewEvent(object.optString("id"));
            if (e != null) {
                // The "dt" value is handed to loadHtml as page content.
                final String finalDt = object.optString("dt");
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        e.loadHtml(finalDt);
                    }
                });
            }
            return "";
        }

        @AndroidWebViewCall
        public String reload(String argus) {
            JSONObject object = JsonFunc.objectFrom(argus);
            WebFrameControl e = getWebViewEvent(object.optString("id"));
            if (e != null) {
                // The "ft" value is read the same way as other flags, so only "true" (ignoring
                // case) passes true to reload.
                final boolean ft = Boolean.parseBoolean(object.optString("ft"));
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        e.reload(ft);
                    }
                });
            }
            return "";
        }

        @AndroidWebViewCall
        public String clear(final String id) {
            final WebFrameControl e = getWebViewEvent(id);
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (e != null) {
                        e.loadHtml("about:blank");
                    }
                }
            });
            return "";
        }

        @AndroidWebViewCall
        public String getTitle(String id) {
            WebFrameControl e = getWebViewEvent(id);
            // Reads the title synchronously, with "" for an unknown id. The same pattern applies
            // to getURL below.
            return e == null ? "" : e.getPageTitle();
        }

        @AndroidWebViewCall
        public String getURL(String id) {
            WebFrameControl e = getWebViewEvent(id);
            return e == null ? "" : e.getCurrentUrl();
        }

        @AndroidWebViewCall
        public String appendJsFile(String json) {
            JSONObject object = JsonFunc.objectFrom(json);
            final CustomWebViewFrame w = findFrame(object.optString("id"));
            if (w != null) {
                final String jsFile = object.optString("fi");
                // This posts through the frame's parent view rather than ThreadFunc, so the frame
                // must already be attached. A null parent here throws NullPointerException. The
                // script text for file name "fi" is loaded inside the runnable using that view's
                // context.
                final View v = (View)w.getParent();
                v.post(new Runnable() {
                    @Override public void run() {
                        String js = JsFunc.jsText(v.getContext(), jsFile);
                        JsFunc.execJavaScript(w, js);
                    }
                });
            }
            return "";
        }

        @AndroidWebViewCall
        public String evalJS(String json) {
            JSONObject object = JsonFunc.objectFrom(json);
            final CustomWebViewFrame w = findFrame(object.optString("id"));
            if (w != null) {
                final String finalJs = object.optString("js");
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override public void run() {
                        JsFunc.execJavaScript(w, finalJs);
                    }
                });
            }
            return "";
        }

        @AndroidWebViewCall
        public String canForward(String json) {
            JSONObject object = JsonFunc.objectFrom(json);
            final String id = object.optString("id");
            final CustomWebViewFrame w = findFrame(id);
            // "cb" names the JS callback. The answer is delivered asynchronously as an object
            // literal such as {id:"f1",canforward:'true'}, where the flag is the string 'true' or
            // 'false', not a boolean.
            final String eventName = object.optString("cb");
            ThreadFunc.postToMainThread(new Runnable() {
                @Override public void run() {
                    if (w != null) {
                        boolean canForward = w.webViewEvent().canGoForward();

                        String canForwardStr = String.valueOf(canForward);
                        // JSONObject.quote escapes the id so quotes or backslashes in it cannot
                        // break the literal.
                        String value = "{id:" + JSONObject.quote(id) + ",canforward:'"
                            + canForwardStr + "'}";
                        // The callback is run in the hosting frame, which issued the query, not in
                        // the frame that was queried.
                        JsFunc.execJavaScriptCallbackWithObject(mWebView, eventName, value);

                    }
                }
            });
            return "";
        }

        @AndroidWebViewCall
        public String canBack(String json) {
            JSONObject object = JsonFunc.objectFrom(json);
            final String id = object.optString("id");
            final CustomWebViewFrame w = findFrame(id);
            final String eventName = object.optString("cb");
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (w != null) {
                        boolean canBack = w.webViewEvent().canGoBack();

                        Log.i("JsWebViewObject", "canBack: " + canBack + " id: " + id);
                        String canBackStr = String.valueOf(canBack);
                        // This builds the same literal shape as canForward, with the key canback.
                        // For example, id "f2" with no history gives {id:"f2",canback:'false'}.
                        String value = "{id:" + JSONObject.quote(id) + ",canback:'"
                            +  canBackStr  + "'}";
                        JsFunc.execJavaScriptCallbackWithObject(mWebView, eventName, value);
                    }
                }
            });
            return "";
        }

        @AndroidWebViewCall
        public String parent(String id) {
            // An empty id is only logged, and the lookup still goes ahead.
            if (TextUtils.isEmpty(id)) {
                LogUtil.error("JsWebViewObject", "parent(), id是空的!!!");
            }
            CustomWebViewFrame w = findFrame(id);
            if (w == null) {
                LogUtil.error("JsWebViewObject", "parent(), 找不到执行的WebView, id:" + id);
                // Returns the string "null" when the frame is missing, unlike most calls here,
                // which return "". The alias returned below is the parent id that append stores.
                return "null";
            }
            return w.webViewEvent().getAlias();
        }

        @AndroidWebViewCall
        public String opener(String id) {
            WebFrameControl e = getWebViewEvent(id);
            return e == null ? "" : e.getData();
        }

        @AndroidWebViewCall
        public String opened(String id) {
            String rt = "";
            WebFrameControl e = getWebViewEvent(id);
            if (e == null) {
                return rt;
            }

            // Joins the tags with commas, so {"a","b"} gives "a,b" in set iteration order. An
            // empty set returns "".
            Set<String> items = e.getHiddenViewTags();
            if (items.size() == 0) {
                return rt;
            }
            StringBuilder sb = new StringBuilder();
            String comma = "";
            for (String item: items) {
                sb.append(comma).append(item);
                comma = ",";
            }
            return sb.toString();
        }

        @AndroidWebViewCall
        public String children(String id) {
            String rt = "";

            if (TextUtils.isEmpty(id)) {
                LogUtil.error("JsWebViewObject", "children(), id是空的!!!");
            }
            CustomWebViewFrame w = findFrame(id);
            if (w == null) {
                LogUtil.error("JsWebViewObject", "children(), 找不到执行的WebView, id:" + id);
                return rt;
            }

            WebFrameControl e = w.webViewEvent();
            // Joins the child tags recorded by append in the same comma-separated form as opened.
            Set<String> items = e.getVisibleViewTags();
            if (items.size() == 0) {
                return  rt;
            }
            StringBuilder sb = new StringBuilder();
            String comma = "";
            for (String item: items) {
                sb.append(comma).append(item);
                comma = ",";
            }
            return sb.toString();
        }

        @AndroidWebViewCall
        public synchronized String removeFromParent(String id) {
            if (TextUtils.isEmpty(id)) {
                LogUtil.error("JsWebViewObject", "removeFromParent(), id是空的!!!");
            }
            CustomWebViewFrame w = findFrame(id);
            if (w == null) {
                LogUtil.error("JsWebViewObject", "removeFromParent(), 找不到执行的WebView, id:" + id);
                return "";
            }

            WebFrameControl e = w.webViewEvent();
            String aliasId = e.getAlias();
            CustomWebViewFrame alias = findFrame(aliasId);
            if (alias == null) {
                LogUtil.error("JsWebViewObject", "removeFromParent(), 找不到父WebView, id:" + aliasId);
                return "";
            }

            String frameId = id;

            // The bookkeeping is cleared immediately on the calling thread, while the view removal
            // is posted. Script reading children right after this call already sees the change.
            e.setAlias(null);
            // This removes the tag under the caller's id, which matches only when that id is the
            // same string append used as wid.
            alias.webViewEvent().removeVisibleViewTag(frameId);

            // ui 操作
            final CustomWebViewFrame frame = w;
            final CustomWebViewFrame parent = alias;

            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(frame);
                }
            });
            return "";
        }

        @AndroidWebViewCall
        public synchronized String append(String json) {
            JSONObject object = JsonFunc.objectFrom(json);
            final String id = object.optString("id");
            final String wid = object.optString("wid");
            final CustomWebViewFrame w = findFrame(id);
            final CustomWebViewFrame targetFrame = findFrame(wid);
            if (w == null) {
                LogUtil.error(
                    "JsWebViewObject", "append(), 找不到执行WebView, id:" + id);
                return "";
            }

            if (targetFrame == null) {
                LogUtil.error(
                    "JsWebViewObject", "append(), 找不到目标WebView, id:" + wid);
                return "";
            }

            // Attaching a frame to itself would add a view into itself, so this is rejected with a
            // log entry and a toast.
            if (w == targetFrame) {
                LogUtil.error("append()", "同样的frame, " +
                    "frame id: " + id + " des frame id: " + wid);

                ToastFunc.show(mWebView.getContext(), "append(), 同样的frame!!!!!");
                return "";
            }

            ThreadFunc.syncThread(new ThreadFunc.MainThreadAction() {
                @Override
                public void execute() {
                    LogUtil.info("JsWebViewObject", wid + " appended to " + id);
                    w.webViewEvent().addVisibleViewTag(wid);
                    targetFrame.webViewEvent().setAlias(id);
                    mWebView.getWebViewManager().bindChild(w, wid);
                    // If the target is already a child of w, it is only brought to the front.
                    // Otherwise it is first removed from any current parent, because Android
                    // throws IllegalStateException when a view that already has a parent is added
                    // elsewhere.
                    if (targetFrame.getParent() != w) {
                        // 防止添加过两次的View
                        if (targetFrame.getParent() != null) {
                            ((ViewGroup)targetFrame.getParent()).removeView(targetFrame);
                        }
                        targetFrame.attachTo(w);
                    } else {
                        w.bringChildToFront(targetFrame);
                    }
                }
            });

            return "";
        }

        @AndroidWebViewCall
        public synchronized String remove(String json) {
            JSONObject object = JsonFunc.objectFrom(json);
            final String id = object.optString("id");
            final String wid = object.optString("wid");
            final CustomWebViewFrame w = findFrame(id);
            final CustomWebViewFrame targetFrame = findFrame(wid);
            if (w == null) {
                LogUtil.error(
                    "JsWebViewObject", "remove(), 找不到执行WebView, id:" + id);
                return "";
            }
            if (targetFrame == null) {
                LogUtil.error(
                    "JsWebViewObject", "remove(), 找不到目标WebView, id:" + wid);
                return "";
            }

            w.webViewEvent().removeVisibleViewTag(wid);
            targetFrame.webViewEvent().setAlias(null);

            // ui 操作
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    w.removeView(targetFrame);
                }
            });

            return "";
        }

        @AndroidWebViewCall
        public String isVisible(String id) {
            CustomWebViewFrame w = findFrame(id);
            // Returns "true" or "false" as a string, and an unresolved frame gives "false".
            // Visibility is read on the calling thread.
            return String.valueOf(w == null ? false : w.getVisibility() == View.VISIBLE);
        }

        @AndroidWebViewCall
        public String addEventListener(String json) {

            JSONObject object = JsonFunc.objectFrom(json);
            String eventType = object.optString("ev");
            String callbackFuncName = object.optString("cb");
            String callbackParam = object.optString("cp");
            String target = object.optString("tg");
            String id = object.optString("id");


            if (TextUtils.isEmpty(id)) {
                return "id is empty.";
            }

            // Duplicates are found by id and event, comparing the stored canonical name with the
            // raw ev ignoring case.
            for (Map<String, JsEventListener> mymap: listeners.values()) {
                for (JsEventListener listener: mymap.values()) {
                    if (id.equals(listener.id) && listener.event.equalsIgnoreCase(eventType)) {
                        return "...";
                    }
                }
            }

            JsEventListener listener = JsEventListener.create(eventType, callbackFuncName,
                callbackParam, target, id);

            Map<String, JsEventListener> map = listeners.get(listener.event);

            if (map != null) {
                // Keyed by target only, so a second listener with the same target but a different
                // id replaces the first.
                map.put(target, listener);
                return "1";
            } else {
                return "addEventListener: not support event:" + listener.event + " yet.";
            }
        }

        @AndroidWebViewCall
        public String removeEventListener(String json) {
            JSONObject object = JsonFunc.objectFrom(json);
            String eventType = object.optString("ev");
            String target = object.optString("tg");

            if (!TextUtils.isEmpty(eventType) && !TextUtils.isEmpty(target)) {
                Map<String, JsEventListener> map = listeners.get(eventType);
                if (map != null) {
                    map.remove(target);
                }
            }

            return "";
        }
    }
}
