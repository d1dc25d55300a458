/*
 * Hosts the container's WebViews in one FrameLayout and forwards lifecycle, key, result, intent
 * and orientation events to a single WebviewManagerImpl. The manager, the open parameters and the
 * prepared flag are static, so every instance shares them. setup stores the parameters,
 * preLoadWebViewManager can build the manager and a launch page early, and onViewCreated wires the
 * activity, layout and plugin once before creating and showing the page. onDestroy tears the
 * shared manager down only when the app has no fragment cache.
 */
package com.talvivex.android.webcontainer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.webcontainer.webview.func.ManifestJson;
import com.talvivex.android.webcontainer.webview.js.plus.JsBridgeListener;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebViewOpenParams;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebviewManager;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebviewManagerImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class WebViewFragment extends Fragment {

    /**
     * Held weakly so the fragment does not keep the root view, provider or listener alive; each
     * use must handle a cleared reference.
     */
    private WeakReference<FrameLayout> rootLayoutRef;
    private WeakReference<ContextProvider> contextProviderRef;
    private WeakReference<JsBridgeListener> callbackRef;

    /**
     * Static, so a later setup call replaces the parameters used by every instance.
     */
    private static WebViewOpenParams openParams = WebViewOpenParams.createDefault();
    private static WebviewManagerImpl webViewManager;
    /**
     * Set in onViewCreated once the manager is wired and cleared in onDestroy when there is no
     * cache; preLoadWebViewManager leaves it false, so the first onViewCreated still configures a
     * preloaded manager.
     */
    private static boolean managerPrepared = false;

    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;


    public WebViewFragment() {
    }


    /**
     * The frame must exist before showWebview can display it.
     */
    private void initWebView() {
        loadDefaultPage();
        loadUrl();
    }

    private static void loadDefaultPage() {
        WebViewOpenParams params = openParams;
        // Creates the frame only if none exists for this id, so a page built during preloading is
        // reused rather than duplicated.
        if (webViewManager.getFrame(params.id) == null) {
            webViewManager.createWebview(null, params.url, params.id, params.styles, "", true, true);
        }
    }

    private static void loadUrl() {
        WebViewOpenParams params = openParams;
        String url = params.url;
        String id = params.id;

        // A missing id falls back to the URL, so an empty id with url "index.html" shows the frame
        // keyed "index.html".
        if (TextUtils.isEmpty(id)) {
            id = url;
        }
        webViewManager.showWebview(null, id, "", "", params.extras, true);
    }

    /**
     * 获取宿主BaseWebActivity, 取不到时使用回调实现
     *
     * @return BaseWebActivity
     */
    private BaseWebActivity getWebActivity() {

        // Tries the host activity first; a host that is not a BaseWebActivity fails the cast and
        // is logged, and then the listener from setup is tried instead.
        BaseWebActivity act = null;
        try {
            act = (BaseWebActivity) getActivity();
        } catch (Exception e) {
            ErLog.e("WvFragment, getActivity error, use impl.");
        }

        if (act == null) {
            JsBridgeListener tmp = null;
            if (callbackRef != null) {
                tmp = callbackRef.get();
            }

            act = (BaseWebActivity) tmp;
        }

        if (act == null) {
            ErLog.e("WvFragment, impl null.");
        }

        return act;
    }

    /**
     * 预加载WebView
     *
     * @param preloadWebview 是否预加载LaunchView
     */
    public static void preLoadWebViewManager(boolean preloadWebview) {
        // Skipped once a view has prepared the manager. Otherwise it builds a manager around the
        // app's extra context. With preloadWebview and a non-empty manifest launch path, it swaps
        // in launch-page parameters with zero insets and creates that frame early.
        if (!managerPrepared) {
            ErLog.d("initialize WebViewManager...");
            webViewManager = new WebviewManagerImpl(WebApp.sharedInstance().getExtraContext
                    (WebApp.sharedContext()));

            if (preloadWebview) {
                ErLog.d("create LaunchWebView...");
                ManifestJson mf = ManifestJson.instance(WebApp.sharedContext());
                String url = mf.launchPath;
                String id = mf.id;
                if (!TextUtils.isEmpty(url)) {
                    openParams = new WebViewOpenParams
                            (url, id, "{'left':'0', 'right':'0', 'top':'0%', 'bottom':'0'}", "");
                    loadDefaultPage();
                }
            }
        }

    }
    
    public WebviewManager getWebViewManager() {
        return webViewManager;
    }

    /**
     * 分发新的Intent
     *
     * @param intent 新的Intent
     */
    protected void handleNewIntent(Intent intent) {
        webViewManager.dispatchNewIntent(intent);
    }

    /**
     * 初始化
     */
    public void setup(WebViewFragmentBuilder builder) {
        // Must run before the view is created, because onViewCreated reads the parameters and
        // listener stored here; assigning openParams writes the static field.
        ErLog.e("WvFragment, setup.");
        this.openParams = builder.openParams;
        this.contextProviderRef = new WeakReference<>(builder.contextProvider);
        this.callbackRef = new WeakReference<>(builder.callback);

    }


    /**
     * 处理按键事件
     *
     * @param keyCode Key code
     * @param event   Key event
     * @return 是否消耗该键的事件
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only back and menu are routed to the manager; any other key returns false so the caller
        // can fall back to its own handling.
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                consumed = webViewManager.consumeBackKey();
                break;
            case KeyEvent.KEYCODE_MENU:
                consumed = webViewManager.sendMenuKey();
                break;
            default:
                break;
        }
        return consumed;
    }

    public void clearWebView() {
        if (rootLayoutRef != null && rootLayoutRef.get() != null) {
            //挂载在rootLayout的view可能包含webview
            rootLayoutRef.get().removeAllViews();
        }

        webViewManager.clearFrames();
    }


    @Override
    public Context getContext() {
        Context context;
        // The provider's context wins when present; a missing provider or a null result falls back
        // to the fragment's own context.
        if (contextProviderRef == null || contextProviderRef.get() == null) {
            context = super.getContext();
        } else {
            context = contextProviderRef.get().getExtraContext();
            if (context == null) {
                context = super.getContext();
            }
        }

        //向外提供的context可能有所不同
        return context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webViewManager.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int screenOrientation = newConfig.orientation;

        // Dispatches only on a change, so repeated callbacks with the same orientation reach the
        // pages once.
        if (lastOrientation != screenOrientation) {
            webViewManager.dispatchOrientationChanged(screenOrientation);
            lastOrientation = screenOrientation;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView;

        // Reuses the root layout while the weak reference still holds it, so the container and its
        // WebViews survive view recreation; inflation uses the overridden getContext.
        if (rootLayoutRef == null || rootLayoutRef.get() == null) {
            LayoutInflater fromContext = LayoutInflater.from(getContext());
            parentView = fromContext.inflate(R.layout.wc_layout_webhome, container, false);
            rootLayoutRef = new WeakReference<>((FrameLayout) parentView);
        }

        return rootLayoutRef.get();
    }

    @Override
    public void onDestroy() {

        // Without a fragment cache the shared manager is emptied, detached from its layout and
        // marked unprepared, so the next onViewCreated rebuilds it.
        if (WebApp.sharedInstance().getWebFragmentCache() == null) {
            //未设置缓存
            //如果没有缓存就需要清理
            webViewManager.removeAll();
            webViewManager.setLayout((FrameLayout) null);
            managerPrepared = false;
        }

        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewManager.pauseAll();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();
        webViewManager.resumeAll();
    }

    @Override
    public void onStart() {

        super.onStart();
        webViewManager.stopAll();
    }

    @Override
    public void onStop() {

        super.onStop();
        webViewManager.destroyAll();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);


        // Runs only for a missing or unprepared manager; later view creations just rebind the
        // current activity below.
        if (webViewManager == null || !managerPrepared) {
            String id = openParams.id;
            if (TextUtils.isEmpty(id)) {
                id = openParams.url;
            }

            if (webViewManager == null) {
                // Built here only if nothing was preloaded; otherwise the existing manager is
                // rebound to this activity and layout.
                webViewManager = new WebviewManagerImpl(getWebActivity(), rootLayoutRef != null ? rootLayoutRef.get() : null);
            }

            WebviewManagerImpl localRef = webViewManager;
            localRef.setActivity(getWebActivity());
            localRef.setLayout(rootLayoutRef != null ? rootLayoutRef.get() : null);

            if (callbackRef != null && callbackRef.get() != null) {
                localRef.setPlugin(callbackRef.get());
            }
            // Uses the same id-or-URL fallback as loadUrl, so the current id matches the frame
            // that gets shown.
            localRef.setCurrentId(id);

            managerPrepared = true;

            initWebView();
        }

        webViewManager.setActivity(getWebActivity());
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
