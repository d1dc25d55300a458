/*
 * Hosts one web view fragment and chooses how it is created. It may reuse a fragment holder cached
 * in WebApp until a reuse limit forces a fresh load. It may build a new fragment at once when the
 * intent disables splash initialization. Otherwise it shows a splash and runs a ResourceLoadTask
 * on the thread pool; the task's manifest callback builds the open params and the fragment. The
 * splash closes on manifest autoclose or a CloseSplash local broadcast. interceptRequest serves
 * URLs whose extension has a registered ResourceHandler.
 */
package com.talvivex.android.webcontainer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.webcontainer.asset.handler.HandlerRegistry;
import com.talvivex.android.webcontainer.asset.handler.ResourceHandler;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.func.JsAssetsManager;
import com.talvivex.android.webcontainer.webview.func.ManifestJson;
import com.talvivex.android.webcontainer.webview.func.ResourceLoadTask;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebViewOpenParams;
import com.talvivex.android.webcontainer.webview.a.g.MessageDispatcher;

public class WebFragmentActivity extends BaseWebActivity {

    /**
     * Closes the splash on a CloseSplash broadcast, but only once splashView has been set.
     */
    private BroadcastReceiver splashReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("CloseSplash".equals(intent.getAction()) & splashView != null)
                hideSplash();
        }
    };

    /**
     * Needs mFragment to be set. It clears the web view and the manager's loader so that recreate
     * starts from an empty fragment.
     */
    protected void cleanFragment() {
        ErLog.i("tm,cleanFragment");
        mFragment.clearWebView();
        mFragment.getWebViewManager().getLoader().clear();
    }

    @Override
    protected boolean consumeKey(int keyCode, KeyEvent event) {
        // Without a fragment, the key is reported as not consumed.
        return mFragment != null && mFragment.handleKeyDown(keyCode, event);
    }

    protected void dispatchScreenshotEvent(String photoURL) {
        mFragment.getWebViewManager().broadcastScript(photoURL);
    }

    protected void displayWebViews(WebViewHolder holder) {
        ErLog.i("tm,displayWebViews,0," + System.currentTimeMillis());

        // A null holder means there is no cached fragment, so a new one is built from
        // mWebViewOpenParams. When fragment caching is enabled, it is wrapped in a holder and
        // stored in WebApp for later activities.
        if (holder == null) {
            WebViewFragmentBuilder builder = new WebViewFragmentBuilder();
            builder.setOpenParams(mWebViewOpenParams);
            builder.setCallback(this);
            builder.setContextProvider(this);
            mFragment = builder.buildFragment(this.getSupportFragmentManager());
            if (WebApp.sharedInstance().resFunc().resBoolean(R.bool.wc_cache_fragment)) {
                holder = new WebViewHolder();
                holder.fragment = mFragment;
                holder.openParams = mWebViewOpenParams;
                WebApp.sharedInstance().setWebFragmentCache(holder);
            }
        } else {
            // A cached holder brings its own open params, and its existing fragment is placed into
            // this activity's fragment manager instead of building a new one.
            WebViewFragmentBuilder builder = new WebViewFragmentBuilder();
            builder.setOpenParams(holder.openParams);
            builder.setCallback(this);
            builder.setContextProvider(this);
            builder.replaceFragment(this.getSupportFragmentManager(), holder.fragment);
            mFragment = holder.fragment;
        }

        ErLog.i("tm,displayWebViews,1," + System.currentTimeMillis());
    }

    @Override
    protected int getContentRes() {
        return R.layout.wc_layout_page_single;
    }

    @Override
    public Context getExtraContext() {
        return null;
    }

    protected void initExtraResourcesInBackground() {
        Log.e("TalvivexTestLog","release assets");
        JsAssetsManager.releaseAssets();
    }

    protected void initResourcesDone(Object obj) {
    }

    protected void initWebSocketReceiver() {
        if (ErLog.enabled)
            ErLog.w("WebNet", "initWebSocketReceiver");
        IntentFilter intentReceiver = new IntentFilter("MessageHandleAction");
        // The receiver is the shared MessageDispatcher instance, registered for
        // MessageHandleAction here and unregistered again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(MessageDispatcher.getInstance(), intentReceiver);
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        // Debug builds, and builds with the ir_assets flag off, fall back to the default handling.
        if(WebApp.sharedInstance().isHbDebug()) {
            return super.interceptRequest(url);
        } else if (!WebApp.sharedInstance().resFunc().resBoolean(R.bool.ir_assets)) {
            return super.interceptRequest(url);
        }

        // The query is cut and the extension is taken from the last dot in the whole URL, so
        // index.html?v=2 gives .html and the HtmlResourceHandler. A URL whose only dot is in the
        // host yields an extension containing a slash, which matches no handler and falls back to
        // super.
        int q = url.indexOf("?");
        if (q >= 0)
            url = url.substring(0, q);
        int dot = url.lastIndexOf(".");
        if (dot < 0)
            return super.interceptRequest(url);
        String ext = url.substring(dot);
        ResourceHandler handler = HandlerRegistry.getInstance().getHandler(ext);
        if (null == handler)
            return super.interceptRequest(url);
        // The handler receives the query-free URL and the work path, and it returns null if the
        // file cannot be read.
        return handler.openResponse(url, wkPath());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ErLog.i("tm,onCreate,0," + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        ErLog.i("tm,onCreate,1," + System.currentTimeMillis());
        ViewFunc.translucentStatusBar(this);
        IntentFilter intentFilter = new IntentFilter("CloseSplash");
        LocalBroadcastManager.getInstance(this).registerReceiver(splashReceiver, intentFilter);
        WebViewHolder fragment = WebApp.sharedInstance().getWebFragmentCache();
        // counter counts reuses of the cached fragment. With a limit of 3, three activities reuse
        // it; the next one clears the cache and resets counter, so a fresh fragment is loaded.
        int count = WebApp.sharedInstance().resFunc().resInteger(R.integer.wc_cache_fragment_count);
        if (WebApp.sharedInstance().counter >= count) {//缓存使用次数达到上限时清除缓存
            WebApp.sharedInstance().counter = 0;
            WebApp.sharedInstance().removeWebFragmentCache();
            fragment = null;
        }
        if (fragment != null) {
            ErLog.d("hide splash.");
            // A reused fragment needs no resource loading, so the splash is hidden straight away.
            hideSplash();
            ErLog.d("displayWebViews");
            displayWebViews(fragment);
            WebApp.sharedInstance().counter++;
        } else {
            Bundle bundle = getIntent().getExtras();
            // InitOnSplash defaults to true when missing, so only an explicit false skips the
            // splash. In that case displayWebViews builds from whatever mWebViewOpenParams already
            // holds.
            if (bundle != null && !bundle.getBoolean("InitOnSplash", true)) {
                displayWebViews(null);
            } else {
                showCombinedSplash();
            }
        }
        initWebSocketReceiver();
        ErLog.i("tm,onCreate,2," + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(splashReceiver);
        splashReceiver = null;
        localBroadcastManager.unregisterReceiver(MessageDispatcher.getInstance());
        // While a holder is cached, the activity drops its own references to the fragment and
        // params; the cache keeps them for the next activity.
        if (WebApp.sharedInstance().getWebFragmentCache() != null) {
            mFragment = null;
            mWebViewOpenParams = null;
        }
        mInitAction = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Expects mFragment to exist. A restart extra recreates the activity 180 ms later on the
        // main thread, through the recreate override that clears the fragment first.
        mFragment.handleNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("restart", false)) {
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            }, 180);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Writes the same key that onCreate reads from the intent extras, using the value that
        // selects the splash path.
        bundle.putBoolean("InitOnSplash", true);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void recreate() {
        ErLog.i("tm,recreate");
        cleanFragment();
        super.recreate();
    }

    public void removeWebViewFragment() {
        // commitAllowingStateLoss lets the removal run even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
    }

    @Override
    public void setSplashLoadingTitle(String title) {
        // splashWaitingText is set only by showCombinedSplash, so this must run after it; the text
        // starts hidden and appears with the first title.
        if (splashWaitingText.getVisibility() != View.VISIBLE)
            splashWaitingText.setVisibility(View.VISIBLE);
        splashWaitingText.setText(title);
    }

    protected void showCombinedSplash() {
        Log.e("TalvivexTestLog", "h5 splash");
        ErLog.i("tm,showCombinedSplash,0," + System.currentTimeMillis());
        splashView = findViewById(R.id.fl_splash);
        splashLoadingView = findViewById(R.id.fl_splash_loading);
        splashWaitingText = (TextView) ViewFunc.findView(splashLoadingView, R.id.tv_wc_native_waiting);
        // The loading view shows only when splash_show_loading is set.
        splashWaitingText.setVisibility(View.GONE);
        boolean loading = WebApp.sharedInstance().resFunc().resBoolean(R.bool.splash_show_loading);
        splashLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);

        //初始化本地资源
        mInitAction = new ResourceLoadTask(this, new ResourceLoadTask.LoadListener() {
            @Override
            public void onComplete() {
                ErLog.i("tm,initResourcesInBackground,0," + System.currentTimeMillis());
                Log.e("TalvivexTestLog","init h5 resource");
                initExtraResourcesInBackground();
            }

            @Override
            public void onManifestLoaded(ManifestJson manifest) {
                // Once the manifest is read, FLAG_SECURE is added when the manifest disallows
                // screen capture. The launch path and id then become open params for a full-size
                // fragment.
                ErLog.i("tm,afterInitResources,0," + System.currentTimeMillis());
                //资源初始化完成：开始加载H5空间
                if (!manifest.allowUserCaptureScreen)
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                String url = manifest.launchPath;
                String id = manifest.id;
                ErLog.d("资源初始化完成: 开始加载 " + url);
                mWebViewOpenParams = new WebViewOpenParams(url, id, "{'left':'0', 'right':'0', 'top':'0%', 'bottom':'0'}", "");
                displayWebViews(null);
                // The splash is raised above the newly added fragment, so it keeps covering the
                // page until autoclose or a CloseSplash broadcast hides it.
                splashView.bringToFront();
                boolean autoClose = manifest.plus.splashscreen.autoclose;
                if (splashView != null & autoClose) {
                    ErLog.d("自动关闭splash");
                    hideSplash();
                } else {
                    ErLog.d("自动关闭splash");
                }
                initResourcesDone(manifest);
            }

            @Override
            public void onStatus(String status) {
            }
        });
        //执行加载
        ThreadFunc.postToThreadPool(mInitAction);
    }

    @Override
    public void webContainerAfterLoadCustomJs(CustomWebViewFrame webView) {

    }

    @Override
    public void webContainerBeforeLoadUrl(CustomWebViewFrame webView) {

    }

    @Override
    public void webContainerDidOpen(final WebViewOpenParams params) {
        Navigator.from(this).to("WebViewOpenSinglePage", new Navigator.IntentBundleWriter() {
            @Override
            public void write(Bundle bundle) {
                // The open params travel in the bundle under WebViewCrateParams, so the target
                // page must read that key.
                bundle.putParcelable("WebViewCrateParams", params);
            }
        });
    }

    @Override
    public void webContainerWillLoadCustomJs(CustomWebViewFrame webView) {

    }

    private View splashView;

    private void hideSplash() {
        // splashView is looked up here when missing, because the cached-fragment path hides the
        // splash before showCombinedSplash would set it.
        if (null == splashView)
            splashView = findViewById(R.id.fl_splash);
        if (null != splashView)
            splashView.setVisibility(View.GONE);
    }

    private View splashLoadingView;
    protected ResourceLoadTask mInitAction;
    private TextView splashWaitingText;
    protected WebViewFragment mFragment;
}
