/*
 * A process-wide store set up at app start. It maps the JS object names of the interfaces that
 * frames create by reflection to their classes. It also gathers asset script texts, which PlusFunc
 * appends to the window.plus script. init must run before preloadJsText, because the assets are
 * read through the saved Application.
 */
package com.talvivex.android.webcontainer.webview.func;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of the JS interface classes that every frame creates by reflection
 * (object name to class), and of the script texts that are loaded with window.plus.
 */
public class WebFuncInitializer {

    private static Application application;
    /**
     * A concurrent map, so frames can read it while registrations are still coming in; a repeated
     * name overwrites the earlier class.
     */
    private static final Map<String, Class> jsInterfaceClasses = new ConcurrentHashMap<>();
    /**
     * Scripts are joined in the order they were preloaded, with no separator added between them.
     */
    private static final StringBuilder preloadJsText = new StringBuilder();

    public static void init(Application app) {
        application = app;
    }

    public static Map<String, Class> getJsInterfaceClasses() {
        return jsInterfaceClasses;
    }

    public static void preloadInterfaces(Map<String, Class> interfaces) {
        jsInterfaceClasses.putAll(interfaces);
    }

    /**
     * Reads a script from the assets and keeps it to be loaded with window.plus.
     */
    public static void preloadJsText(String jsName) {
        // The asset is read outside the lock, and only the append is guarded.
        String text = JsFunc.jsText(application, jsName);
        // Appends and reads lock on the same builder, so getPreloadJsText never sees a
        // half-appended text.
        synchronized (preloadJsText) {
            preloadJsText.append(text);
        }
    }

    public static String getPreloadJsText() {
        synchronized (preloadJsText) {
            return preloadJsText.toString();
        }
    }
}
