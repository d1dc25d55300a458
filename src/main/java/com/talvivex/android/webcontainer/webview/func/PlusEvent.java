/*
 * The names of the window.plus lifecycle events that PlusFunc dispatches on a page's document.
 */
package com.talvivex.android.webcontainer.webview.func;

/**
 * Events of window.plus that the page receives on document.
 */
public enum PlusEvent {
    PlusReady("plusready"),
    NewIntent("newintent"),
    Pause("pause"),
    Resume("resume"),
    Stop("stop"),
    Destroy("destroy");

    public final String eventName;

    PlusEvent(String eventName) {
        this.eventName = eventName;
    }
}
