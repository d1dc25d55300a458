/*
 * Dispatches a WebEvent on a frame's document through the same dispatch script that PlusFunc uses
 * for plus events.
 */
package com.talvivex.android.webcontainer.webview.func;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;

/**
 * Dispatches a WebEvent on the document of a frame.
 */
public class WebEventNotifier {

    public static void post(CustomWebViewFrame frame, WebEvent event) {
        JsFunc.execJavaScript(frame, PlusBridgeScripts.buildDispatchEventScript(event.eventName));
    }
}
