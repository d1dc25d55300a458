/*
 * Looks up the script-callable methods registered under an object name, keyed by method name.
 */
package com.talvivex.android.webcontainer.webview.client;

import java.lang.reflect.Method;
import java.util.Map;

public interface JsMethodProvider {

    Map<String, Method> getMethodsFor(String name);
}
