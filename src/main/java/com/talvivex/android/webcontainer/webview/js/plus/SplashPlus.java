/*
 * Sets the waiting text of the native splash.
 */
package com.talvivex.android.webcontainer.webview.js.plus;

/**
 * Shows the title of the native splash's waiting text.
 */
public interface SplashPlus {

    void setSplashLoadingTitle(String title);
}
