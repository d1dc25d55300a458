/*
 * Extends BaseWebView with a registry of methods that scripts may call, built from the objects
 * passed to registerInterface. Each object is exposed to scripts under its jsObjectName(). Its
 * declared methods that carry the AndroidWebViewCall annotation are stored by name under that
 * object name, and getMethodsFor looks them up later. Most remaining overrides only call the
 * BaseWebView versions.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;

import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.JsInterface;
import com.talvivex.xwalk.view.BaseWebView;
import com.talvivex.xwalk.view.NavigationHistory;
import com.talvivex.xwalk.view.ResourceClient;
import com.talvivex.xwalk.view.UiClient;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsWebView extends BaseWebView implements JsMethodProvider {

    /**
     * Maps object name to method name to Method. Both levels are ConcurrentHashMaps, so a null
     * name throws NullPointerException.
     */
    private Map<String, Map<String, Method>> jsMethods = new ConcurrentHashMap<>();
    private CustomWebViewFrame frame;

    /**
     * Takes its context from the frame and passes no XML attributes; the frame is kept only to be
     * returned by getCustomWebViewFrame.
     */
    public JsWebView(CustomWebViewFrame frame) {
        super(frame.getContext(), (AttributeSet) null);
        this.frame = frame;
    }

    public CustomWebViewFrame getCustomWebViewFrame() {
        return frame;
    }

    /**
     * A second class registered under an existing name adds to the same inner map, and a method
     * name already present is replaced. getDeclaredMethods lists only methods the class itself
     * declares, so annotated methods inherited from a superclass are left out. Overloads share one
     * key, and which one survives depends on the unordered result of getDeclaredMethods.
     */
    private void registerJsMethods(String name, Class clazz) {
        Map<String, Method> methods = this.jsMethods.get(name);
        if (methods == null) {
            methods = new ConcurrentHashMap<>();
            this.jsMethods.put(name, methods);
        }
        for (Method m : clazz.getDeclaredMethods()) {
            if (m.isAnnotationPresent(AndroidWebViewCall.class)) {
                methods.put(m.getName(), m);
            }
        }
    }

    @Override
    public Map<String, Method> getMethodsFor(String name) {
        // Returns the live inner map, so later registrations under the same name show up in it. An
        // unknown name gets an immutable empty map rather than null.
        Map<String, Method> methods = this.jsMethods.get(name);
        return methods == null
                ? Collections.<String, Method>emptyMap()
                : methods;
    }

    public void initialize() {

    }

    /**
     * WebFrameController passes 1 here when the cache should be cleared and 0 otherwise.
     */
    @Override
    public void reload(int mode) {
        super.reload(mode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exposes the object to scripts under jsObjectName() and records its annotated methods under the same
     * name. A null interface is ignored.
     */
    public void registerInterface(JsInterface jsInterface) {
        if (jsInterface != null) {
            String objName = jsInterface.jsObjectName();
            this.addJavascriptInterface(jsInterface, objName);
            registerJsMethods(objName, jsInterface.getClass());
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
    }

    @Override
    public void load(String url, String content) {
        super.load(url, content);
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        return super.onNewIntent(intent);
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    @Override
    public void pauseTimers() {
        super.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        super.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getAPIVersion() {
        return super.getAPIVersion();
    }

    @Override
    public NavigationHistory getNavigationHistory() {
        return super.getNavigationHistory();
    }

    @Override
    public String getOriginalUrl() {
        return super.getOriginalUrl();
    }

    @Override
    public Uri getRemoteDebuggingUrl() {
        return super.getRemoteDebuggingUrl();
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public String getXWalkVersion() {
        return super.getXWalkVersion();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        super.setNetworkAvailable(networkUp);
    }

    @Override
    public void setResourceClient(ResourceClient client) {
        super.setResourceClient(client);
    }

    @Override
    public void setUIClient(UiClient client) {
        super.setUIClient(client);
    }

    @Override
    public void setUserAgentString(String userAgentString) {
        super.setUserAgentString(userAgentString);
    }
}
