package com.talvivex.android.webcontainer.webview.js.plus;

/**
 * A plus interface that may consume the back key.
 */
public interface PlusBackHandler {

    /**
     * @return true when the back key was handled
     */
    boolean dispatchBackPressed();
}
