/*
 * Hosts a single page opened from a plus webview "open" call. onCreate hides the splash and builds
 * a WebviewManagerImpl bound to the fl_content_root layout. It then creates and shows one frame
 * for the URL held in mWebViewOpenParams. Later new intents, activity results, back presses and
 * destruction are all passed to that manager. Any further "open" from the page starts another
 * activity of this kind.
 */
package com.talvivex.android.webcontainer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebViewOpenParams;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebviewManagerImpl;

/**
 * Page opened by plus.webview "open": started with intent action "WebViewOpenSinglePage" and the
 * WebViewOpenParams under "WebViewCrateParams" (read by BaseWebActivity). It shows that one page
 * in a web view manager of its own (WebViewFragment's manager is the home's, bound to its layout),
 * with no splash.
 */
public class WebViewSinglePageActivity extends BaseWebActivity {

    /**
     * Owned by this activity alone and created in onCreate, so every lifecycle override below
     * expects onCreate to have run.
     */
    protected WebviewManagerImpl mManager;

    @Override
    protected int getContentRes() {
        return R.layout.wc_layout_page_single;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewFunc.translucentStatusBar(this);
        // The shared layout may include a splash view; it is hidden here when present, and a
        // missing one is ignored.
        View splashView = findViewById(R.id.fl_splash);
        if (null != splashView)
            splashView.setVisibility(View.GONE);

        mManager = new WebviewManagerImpl(this, (FrameLayout) findViewById(R.id.fl_content_root));
        mManager.setPlugin(this);
        // A page opened without an id uses its URL as the id, so createWebview and showWebview
        // both refer to the same frame.
        String id = TextUtils.isEmpty(mWebViewOpenParams.id) ? mWebViewOpenParams.url : mWebViewOpenParams.id;
        mManager.setCurrentId(id);
        mManager.createWebview(null, mWebViewOpenParams.url, id, mWebViewOpenParams.styles, "", true, true);
        mManager.showWebview(null, id, "", "", mWebViewOpenParams.extras, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mManager.dispatchNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mManager.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Frames are removed before super.onDestroy, while the activity is still valid for them.
        mManager.removeAll();
        super.onDestroy();
    }

    @Override
    protected boolean consumeKey(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and only when the manager reports that it used it.
        // Otherwise false is returned and the default handling goes ahead.
        return keyCode == KeyEvent.KEYCODE_BACK && mManager.consumeBackKey();
    }

    @Override
    public Context getExtraContext() {
        // This activity supplies no extra context.
        return null;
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
        // Opening a page from here starts one more single-page activity. The params go under
        // "WebViewCrateParams", the key BaseWebActivity reads on start.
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
