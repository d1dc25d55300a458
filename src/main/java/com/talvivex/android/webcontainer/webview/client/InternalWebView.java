/*
 * A platform WebView that exposes JsInterface objects to page script and keeps a process-wide
 * cache, keyed by each interface's JavaScript object name, of the methods marked
 * AndroidWebViewCall or AndroidWebViewMainCall. registerJsInterface both adds the object to the
 * page and fills the cache, and getMethodsFor reads it back for callers through JsMethodProvider.
 * The frame-taking constructor ties the view to its CustomWebViewFrame and builds it on the
 * context that WebApp supplies for the frame's context.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewMainCall;
import com.talvivex.android.webcontainer.webview.js.JsInterface;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内置WebView作为JS会话客户端
 */
public class InternalWebView extends WebView implements JsMethodProvider {
    /**
     * Shared by every instance, so the first class registered under a name decides that name's
     * entries for the life of the process.
     */
    private static final Map<String, Map<String, Method>> methodCache = new ConcurrentHashMap<>();
    private CustomWebViewFrame customWebView;

    public InternalWebView(Context context) {
        super(context);
    }

    public InternalWebView(CustomWebViewFrame frame) {
        super(WebApp.sharedInstance().getExtraContext(frame.getContext()));
        this.customWebView = frame;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat the view is drawn in software.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 注册方法到缓存中，方便外部接口调用
     *
     * @param virtualObjectName
     * @param clazz
     */
    private void cacheAnnotatedMethods(String virtualObjectName, Class clazz) {
        // A name that is already cached returns at once, so a different class later registered
        // under the same name keeps the first class's methods. Only methods declared on the class
        // itself are read, not inherited ones, and overloads that share a name collapse to
        // whichever is seen last.
        Map<String, Method> jsInterfaceMethods = methodCache.get(virtualObjectName);
        if (jsInterfaceMethods == null) {
            jsInterfaceMethods = new ConcurrentHashMap<>();
            methodCache.put(virtualObjectName, jsInterfaceMethods);
        } else {
            return;
        }

        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(AndroidWebViewCall.class) || method.isAnnotationPresent(AndroidWebViewMainCall.class)) {
                jsInterfaceMethods.put(method.getName(), method);
            }
        }
    }

    /**
     * 获取被AndroidWebViewCall注解的方法
     *
     * @param virtualObjectName
     */
    @Override
    public Map<String, Method> getMethodsFor(String virtualObjectName) {
        Map<String, Method> jsInterfaceMethods = methodCache.get(virtualObjectName);
        if (jsInterfaceMethods == null) {
            // An unknown name gives an empty, unmodifiable map instead of null.
            jsInterfaceMethods = Collections.emptyMap();
        }
        return jsInterfaceMethods;
    }

    /**
     * 设置CustomWebViewFrame
     *
     * @param customCrossWalkView
     */
    public void setCustomWebView(CustomWebViewFrame customCrossWalkView) {
        this.customWebView = customCrossWalkView;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void registerJsInterface(JsInterface jsInterface) {
        // A null interface is ignored.
        if (jsInterface != null) {
            String virtualObjectName = jsInterface.jsObjectName();
            // The interface is exposed to the page under its jsObjectName() before its annotated
            // methods are cached.
            this.addJavascriptInterface(jsInterface, virtualObjectName);

            Class clazz = jsInterface.getClass();
            this.cacheAnnotatedMethods(virtualObjectName, clazz);
        }
    }

    public CustomWebViewFrame getCustomWebView() {
        return this.customWebView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
