/*
 * Operations on the mask and white cover views laid over a web frame, and on its style-driven
 * layout.
 */
package com.talvivex.android.webcontainer.webview.client;

public interface OverlayControl {
    void removeOverlay();

    void applyStyle(String styleParam, boolean mUseMargins);

    void setUseMargins(boolean b);

    void setSize(int[] sizes);

    String describeLayout();

    void setWhiteViewVisible(boolean visible);

    int[] getSize();

}
