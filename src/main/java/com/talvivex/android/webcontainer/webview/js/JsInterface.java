/*
 * The base of every object a page reaches by name. The page calls execute with a method name and
 * an optional parameter. The method is found in the frame's table for jsObjectName(), not by the
 * object's own reflection. @AndroidWebViewMainCall methods are posted to the main thread and
 * return "" at once. Other methods run on the calling thread and return their result as text.
 */
package com.talvivex.android.webcontainer.webview.js;

import android.webkit.JavascriptInterface;

import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;

import java.lang.reflect.Method;

/**
 * An object exposed to the page under jsObjectName(). The page calls AndroidXxx.execute('method'[, param]);
 * the method is looked up among the annotated methods that the frame's web view recorded for
 * jsObjectName(), and is called with the parameter when it takes one.
 */
public abstract class JsInterface {

    /**
     * Set either by the constructor or later by attachWebViewFrame; until then every call returns
     * "".
     */
    protected CustomWebViewFrame mWebView;

    public JsInterface() {
    }

    public JsInterface(CustomWebViewFrame webView) {
        this.mWebView = webView;
    }

    /**
     * For interfaces created by reflection with the no-arg constructor.
     */
    public void attachWebViewFrame(CustomWebViewFrame frame) {
        this.mWebView = frame;
    }

    /**
     * Name of the object in the page.
     */
    public abstract String jsObjectName();

    public void clean() {
    }

    public void resetState() {
    }

    @JavascriptInterface
    public String execute(String method) {
        return execute(method, null);
    }

    @JavascriptInterface
    public String execute(String method, final String param) {
        if (mWebView == null) {
            return "";
        }
        // The lookup uses the table the frame recorded for this object's name, so only methods
        // recorded there can be reached. An unknown name is logged and answered with "".
        final Method m = mWebView.getJsMethodInterface().getMethodsFor(jsObjectName()).get(method);
        if (m == null) {
            ErLog.w("JsInterface", jsObjectName() + "." + method + " not found");
            return "";
        }
        // A main-thread call cannot hand its result back to the page, which always gets "".
        if (m.isAnnotationPresent(AndroidWebViewMainCall.class)) {
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    invoke(m, param);
                }
            });
            return "";
        }
        return invoke(m, param);
    }

    private String invoke(Method m, String param) {
        try {
            // The parameter is passed only to methods that declare one; a one-parameter method
            // called without one gets null. A null return becomes "", and so does any exception,
            // which is logged.
            Object result = m.getParameterTypes().length == 0 ? m.invoke(this) : m.invoke(this, param);
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            ErLog.exception(e);
            return "";
        }
    }
}
