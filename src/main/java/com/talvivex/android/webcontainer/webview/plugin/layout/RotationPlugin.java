/*
 * Exposes a JavaScript object whose webViewRotate call turns the web view 90 degrees so the page
 * shows sideways across the usable screen. The work is posted to the main thread: it measures the
 * screen width and the height left below the status bar, swaps them for the view's own size,
 * offsets the view by margins so its centre sits in the middle of that area, and then rotates it.
 * The other calls return an empty string and do nothing.
 */
package com.talvivex.android.webcontainer.webview.plugin.layout;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

public class RotationPlugin extends PlusImpl {
    public RotationPlugin(CustomWebViewFrame handler) {
        super(handler);
    }

    @Override
    public String jsObjectName() {
        return "AndroidExtra";
    }

    @AndroidWebViewCall
    public String webViewRotate() {
        // View changes must run on the UI thread, but bridge calls come in on another thread; the
        // method returns before the layout is changed.
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    int[] availableSize = getAvailableSize(mWebView.getContext());
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                    // Width and height are swapped so the view fills the area once rotated.
                    // Example: an available 1080x1920 gives a 1920x1080 view with topMargin
                    // (1920-1080)/2 = 420 and leftMargin (1080-1920)/2 = -420, which puts its
                    // centre at (540, 960); turning it about that centre makes it cover 0..1080 by
                    // 0..1920.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(availableSize[1], availableSize[0]);
                    layoutParams.topMargin = (availableSize[1] - availableSize[0]) / 2;
                    layoutParams.leftMargin = (availableSize[0] - availableSize[1]) / 2;
                    mWebView.setLayoutParams(layoutParams);
                    mWebView.setRotation(90);
                }
            }
        });
        return "";
    }

    @AndroidWebViewCall
    public String webViewReleaseBlockResize() {
        return "";
    }

    @AndroidWebViewCall
    public String restart() {
        return "";
    }

    @AndroidWebViewCall
    public String quit() {
        return "";
    }

    private int[] getAvailableSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Result is {width, height minus status bar}, in pixels.
        int heightPixels = displayMetrics.heightPixels - getStatusBarHeight(context);
        return new int[]{displayMetrics.widthPixels, heightPixels};
    }

    private int getStatusBarHeight(Context context) {
        int height = 0;
        Resources myResources = context.getResources();
        try {
            // The system "status_bar_height" dimen is looked up by name; an id of 0 means not
            // found, and then the height stays 0.
            int statusBarHeightId = myResources.getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightId > 0) {
                height += context.getResources().getDimensionPixelSize(statusBarHeightId);
            }
        } catch (Exception e) {
            // On any lookup failure the status bar height is taken as 0, so the full screen height
            // is used.
            Log.w("---", "Cannot find status bar height.");
        }
        return height;
    }
}
