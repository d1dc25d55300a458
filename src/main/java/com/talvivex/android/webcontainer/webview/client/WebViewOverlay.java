/*
 * Manages two views laid over a web frame. One is a full-size mask, added hidden at construction,
 * whose clicks reach scripts as onMaskClick with the frame id; the other is a white cover that
 * setWhiteViewVisible adds or removes. applyStyle parses a style string into a WebViewStyle, sizes
 * and places the frame through its FrameLayout.LayoutParams against the stored size, and shows the
 * mask in the style's color. The parsed style is kept, so later script calls and size-change
 * notices build on it.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvivex.android.webcontainer.webview.js.object.webview.JavaScriptWebViewObject;
import com.talvivex.android.webcontainer.webview.js.object.webview.WebViewStyle;

class WebViewOverlay implements OverlayControl {

    private View overlayView;
    private boolean useMargins;

    /**
     * Shared default. setSize keeps the caller's array by reference, so later changes to that
     * array affect the next applyStyle.
     */
    private static final int[] DEFAULT_SIZE = {0, 0};
    private int[] size = DEFAULT_SIZE;
    private WebViewStyle styleConfig;
    private CustomWebViewFrame frame;
    private View realWebView;
    private View whiteView;

    WebViewOverlay(final CustomWebViewFrame frame, JavaScriptWebViewObject jsObject) {
        this.frame = frame;
        Context ctx = frame.getContext();
        // One LayoutParams instance is shared by the mask and the white view, and both fill the
        // frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayView = new View(ctx);
        overlayView.setLayoutParams(layoutParams);
        overlayView.setVisibility(View.GONE);
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsObject.getJsObject().onMaskClick(jsObject.getFrameId());
            }
        });

        frame.addView(overlayView);

        whiteView = new View(ctx);
        whiteView.setTag("WhiteViewTag");
        whiteView.setBackgroundColor(Color.WHITE);
        whiteView.setLayoutParams(layoutParams);
    }

    private void setOverlayVisibility(int visibility) {
        if (overlayView.getVisibility() != visibility) {
            overlayView.setVisibility(visibility);
        }
    }

    @Override
    public void removeOverlay() {
        frame.removeView(whiteView);
        overlayView.setVisibility(View.GONE);
    }

    /**
     * A null or empty style is ignored. "AndroidSizeChanged" re-applies the stored style to the
     * current size without parsing, and does nothing if no style was parsed yet. A script call
     * parses into the existing config, while any other call starts from a fresh WebViewStyle.
     */
    @Override
    public void applyStyle(String style, boolean javascriptCall) {
        if (!TextUtils.isEmpty(style)) {
            if (realWebView == null) {
                realWebView = frame.findViewWithTag("RealWebViewTag");
            }
            if (!style.equals("AndroidSizeChanged")) {
                if (styleConfig == null || !javascriptCall) {
                    styleConfig = new WebViewStyle();
                }
                if (!TextUtils.isEmpty(styleConfig.parseStyle(style))) {
                    // the parse result is not used
                }
            }
            if (styleConfig != null) {
                frame.sizeChangedByStyleYes();
                int w = size[0];
                int h = size[1];
                // The cast needs the frame to sit in a FrameLayout; any other parent's params
                // throw ClassCastException.
                FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) frame.getLayoutParams();
                l.width = styleConfig.resolveWidth(w);
                l.height = styleConfig.resolveHeight(h);
                int[] margins = styleConfig.resolveMargins(w, h);

                int gravity = styleConfig.getGravity();
                // A nonzero gravity replaces the margins entirely. Otherwise, non-script calls
                // without useMargins turn the margins into the frame's padding, and every other
                // case sets them as layout margins, in left, top, right, bottom order.
                if (gravity != 0) {
                    l.gravity = gravity;
                } else if (!useMargins && !javascriptCall) {
                    frame.setPadding(margins[0], margins[1], margins[2], margins[3]);
                } else {
                    l.leftMargin = margins[0];
                    l.topMargin = margins[1];
                    l.rightMargin = margins[2];
                    l.bottomMargin = margins[3];
                }
                frame.setLayoutParams(l);
                WebViewStyle.ColorStyle cs = styleConfig.colorStyle;
                if (cs.enabled) {
                    int col = Color.argb(cs.alpha, cs.red, cs.green, cs.blue);
                    overlayView.setBackgroundColor(col);
                    setOverlayVisibility(View.VISIBLE);
                    // Brought to front so the mask covers the web view and receives the clicks.
                    frame.bringChildToFront(overlayView);
                } else {
                    setOverlayVisibility(View.GONE);
                }
                if (styleConfig.backgroundColor > 0) {
                    int c = (int) (styleConfig.backgroundColor);
                    frame.setBackgroundColor(c);
                }
                // Checked after backgroundColor, so a transparent style wins over any color set
                // above.
                if (styleConfig.transparentBackground) {
                    frame.setBackgroundColor(Color.TRANSPARENT);
                    frame.internalWebView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    @Override
    public void setUseMargins(boolean useMargins) {
        this.useMargins = useMargins;
    }


    @Override
    public void setSize(int[] size) {
        if (size != null && size.length == 2) {
            this.size = size;
        }
    }

    @Override
    public String describeLayout() {
        // Needs an earlier applyStyle that created styleConfig; before that it is null and this
        // throws.
        String style = styleConfig.describe();
        View wv = frame.getWebView();
        String msg = style
                + " width: "
                + wv.getWidth()
                + " height: "
                + wv.getHeight();
        return msg;
    }

    @Override
    public void setWhiteViewVisible(boolean visible) {
        // False adds the white view on top unless a view tagged "WhiteViewTag" is already in the
        // frame, so it is never added twice; true removes it.
        if (!visible) {
            View v = frame.findViewWithTag("WhiteViewTag");
            if (v==null) {
                frame.addView(whiteView);
                whiteView.bringToFront();
            }
        } else {
            frame.removeView(whiteView);
        }
    }

    @Override
    public int[] getSize() {
        return size;
    }
}
