/*
 * Keeps a pool of inflated web view frames, so a screen can take a ready frame instead of building
 * one. createFrame inflates the frame layout and attaches either an internal web view or a
 * JsWebView, depending on the frame's own setting. fillPool adds such frames to the idle queue
 * once their JS interfaces are set up. acquire moves a frame from idle to active, building one
 * more from the held activity when idle is empty, and release either returns a frame to idle or
 * cleans it.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.webcontainer.activity.BaseWebActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WebViewFramePool {

    /**
     * Typed null passed as the inflate parent, so the frame comes back without being attached to
     * any view group.
     */
    private static final FrameLayout nullParent = null;

    /**
     * Weak, so the pool does not keep an activity alive. It stays null with the Context
     * constructor, and such a pool cannot build more frames than it started with.
     */
    private WeakReference<BaseWebActivity> activityRef;
    private final Queue<CustomWebViewFrame> activeFrames = new ConcurrentLinkedQueue<>();
    private final Queue<CustomWebViewFrame> idleFrames = new ConcurrentLinkedQueue<>();

    /**
     * The initial size is clamped to at least 1, so 0 becomes 1. A frame for which createFrame
     * returns null is skipped, so fewer idle frames may result.
     */
    public WebViewFramePool(Context context, int initSize) {
        fillPool(context, initSize < 1 ? 1 : initSize);
    }

    public WebViewFramePool(BaseWebActivity activity, int initSize) {
        this.activityRef = new WeakReference<>(activity);
        fillPool(activity, initSize < 1 ? 1 : initSize);
    }

    /**
     * Returns null when the frame uses an external web view and the context is not an Activity, so
     * callers must check the result.
     */
    public static CustomWebViewFrame createFrame(final Context context) {
        CustomWebViewFrame frame = (CustomWebViewFrame)LayoutInflater.from(context).inflate(R.layout.wc_webview_frame, nullParent, false);

        boolean isInternal = frame.isUseInternalWebView();

        // An internal web view frame is built for any context, but a JsWebView frame only for an
        // Activity context; in every other case null is returned.
        if (isInternal || context instanceof Activity) {
            frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            if (isInternal) {
                InternalWebView webView = new InternalWebView(frame);
                // Passes the new web view to a static newWebViewAction(WebView) method on a class
                // loaded by name. Any failure is only logged, and setup carries on.
                try {
                    Class<?> cls = Class.forName("com.talvivex.android.cmb.HomeActivity");
                    Method method = cls.getMethod("newWebViewAction", WebView.class);
                    method.setAccessible(true);
                    method.invoke(null, webView);
                }
                catch(Exception e) {
                    ErLog.w(context + ": newWebViewNotify func not found!");
                }

                webView.setCustomWebView(frame);
                webView.setTag("RealWebViewTag");
                webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // the flag is read, but a software layer is always used
                boolean useHardwareAcceleration = webView.getResources().getBoolean(R.bool.wc_use_hardware_acceleration);
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                WebViewConfigurer.configure(webView);

                frame.addView(webView, 0);
                frame.internalWebView = webView;
                frame.refInternalWebView(webView);
            } else {
                final JsWebView actionWebView = new JsWebView(frame);
                actionWebView.setTag("RealWebViewTag");
                actionWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                actionWebView.setUIClient(new WebViewUiClient(actionWebView));

                frame.addView(actionWebView, 0);
                frame.externalWebView = actionWebView;
            }

            // Every built frame starts with the no-op listener, so it has a delegate before a
            // caller sets its own.
            frame.setWebViewLoadDelegate(WebViewListener.EMPTY);

        } else {
            frame = null;
        }

        return frame;
    }

    /**
     * Each frame's JS interfaces are set up before it is queued, so an acquired frame is ready to
     * use. A size below 1 adds nothing.
     */
    private void fillPool(Context context, int initSize) {
        if (initSize >= 1) {
            for(int i = 0; i < initSize; ++i) {
                CustomWebViewFrame one = createFrame(context);
                if (one != null) {
                    one.initJsInterfaces();
                    idleFrames.add(one);
                }
            }
        }
    }

    /**
     * With no idle frame, one is built from the held activity, or null is returned if none is held
     * or it has been collected. For example, a pool made with initSize 1 hands out its frame
     * first, and a second call builds another.
     */
    public CustomWebViewFrame acquire() {
        if (idleFrames.size() < 1) {
            if (this.activityRef == null || this.activityRef.get() == null) {
                return null;
            }

            fillPool(this.activityRef.get(), 1);
        }

        CustomWebViewFrame one = idleFrames.poll();
        activeFrames.add(one);

        return one;
    }

    public void setActivity(BaseWebActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Null is ignored. JsWebView frames are never reused. Internal frames go back to idle while it
     * holds fewer than 5; with 5 already idle, the frame is cleaned instead.
     */
    public void release(CustomWebViewFrame frame) {
        if (frame != null) {
            activeFrames.remove(frame);
            frame.resetState();

            if (!frame.isUseInternalWebView()) {
                frame.clean();

            } else if (idleFrames.size() < 5) {
                // Undoes rotation and layout changes left by the last user, so the next acquire
                // gets an upright, full-size frame.
                frame.setRotation(0.0F);
                frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                idleFrames.add(frame);

            } else {
                frame.clean();
            }
        }
    }

    /**
     * Only drops the pool's references; frames are neither reset nor cleaned here.
     */
    public void clear() {
        while (activeFrames.size() > 0) {
            activeFrames.poll();
        }

        while (idleFrames.size() > 0) {
            idleFrames.poll();
        }
    }
}
