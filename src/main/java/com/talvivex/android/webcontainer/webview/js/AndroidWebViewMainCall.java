package com.talvivex.android.webcontainer.webview.js;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a JsInterface that a page reaches through AndroidXxx.execute('method', json).
 * It is posted to the main thread, and the page gets an empty result.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AndroidWebViewMainCall {
}
