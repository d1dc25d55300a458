/*
 * The requests a frame's plus interfaces make of the activity hosting it: orientation locking and
 * the splash title.
 */
package com.talvivex.android.webcontainer.webview.js.plus;

/**
 * What a frame's plus interfaces ask of the activity that hosts it.
 */
public interface ActivityActionDelegate extends SplashPlus {

    /**
     * Receives an ActivityInfo orientation constant, such as the ones BridgePlugin maps from plus
     * names.
     */
    void screenLockOrientation(int orientation);

    void screenUnlockOrientation();
}
