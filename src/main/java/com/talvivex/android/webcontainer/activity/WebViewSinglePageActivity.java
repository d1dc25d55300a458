package com.talvivex.android.webcontainer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.webcontainer.asset.handler.HandlerRegistry;
import com.talvivex.android.webcontainer.asset.handler.ResourceHandler;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebViewOpenParams;

/**
 * Page opened by plus.webview "open": started with intent action "WebViewOpenSinglePage" and the
 * WebViewOpenParams under "WebViewCrateParams" (read by BaseWebActivity). It shows one
 * WebViewFragment built from those params, with no splash and no fragment cache.
 */
public class WebViewSinglePageActivity extends BaseWebActivity {

    protected WebViewFragment mFragment;

    @Override
    protected int getContentRes() {
        return R.layout.wc_layout_page_single;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewFunc.translucentStatusBar(this);
        View splashView = findViewById(R.id.fl_splash);
        if (null != splashView)
            splashView.setVisibility(View.GONE);

        WebViewFragmentBuilder builder = new WebViewFragmentBuilder();
        builder.setOpenParams(mWebViewOpenParams);
        builder.setCallback(this);
        builder.setContextProvider(this);
        mFragment = builder.buildFragment(this.getSupportFragmentManager());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mFragment.handleNewIntent(intent);
    }

    @Override
    protected boolean consumeKey(int keyCode, KeyEvent event) {
        return mFragment != null && mFragment.handleKeyDown(keyCode, event);
    }

    @Override
    public Context getExtraContext() {
        return null;
    }

    /**
     * Serves the bundle's files the same way as WebFragmentActivity.ir, since the page comes from
     * the same bundle.
     */
    @Override
    public WebResourceResponse ir(String url) {
        if (WebApp.sharedInstance().isHbDebug()) {
            return super.ir(url);
        } else if (!WebApp.sharedInstance().resFunc().resBoolean(R.bool.ir_assets)) {
            return super.ir(url);
        }

        int q = url.indexOf("?");
        if (q >= 0)
            url = url.substring(0, q);
        int dot = url.lastIndexOf(".");
        if (dot < 0)
            return super.ir(url);
        String ext = url.substring(dot);
        ResourceHandler handler = HandlerRegistry.getInstance().getHandler(ext);
        if (null == handler)
            return super.ir(url);
        return handler.openResponse(url, wkPath());
    }

    @Override
    public void setSplashLoadingTitle(String title) {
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
                bundle.putParcelable("WebViewCrateParams", params);
            }
        });
    }

    @Override
    public void webContainerWillLoadCustomJs(CustomWebViewFrame webView) {

    }
}
