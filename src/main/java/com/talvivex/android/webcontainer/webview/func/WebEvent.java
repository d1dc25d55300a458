/*
 * The names of native frame events, such as the keyboard appearing, that WebEventNotifier
 * dispatches on the document.
 */
package com.talvivex.android.webcontainer.webview.func;

/**
 * Events of the native frame that the page receives on document.
 */
public enum WebEvent {
    KeyboardDidShow("keyboarddidshow");

    public final String eventName;

    WebEvent(String eventName) {
        this.eventName = eventName;
    }
}
