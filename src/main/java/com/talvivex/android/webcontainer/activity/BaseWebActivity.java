/*
 * Base host activity for the web container. On creation it records the requested screen
 * orientation and reads the WebViewOpenParams parcelable stored under the "WebViewCrateParams"
 * extra. Back-key handling goes through consumeKey before the framework default. The JS bridge's
 * orientation lock and unlock callbacks switch between a requested orientation and the one saved
 * at creation.
 */
package com.talvivex.android.webcontainer.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.talvivex.android.libtc.slide.activity.PermissionActivity;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.js.plus.JsBridgeListener;
import com.talvivex.android.webcontainer.webview.js.plus.webview.WebViewOpenParams;

public abstract class BaseWebActivity extends PermissionActivity implements JsBridgeListener, ContextProvider {

    protected WebViewOpenParams mWebViewOpenParams;

    protected int mDefaultScreenOrientation;

    @Override
    protected int getContentRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before any lock call so that screenUnlockOrientation can restore the original
        // value.
        mDefaultScreenOrientation = getRequestedOrientation();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mWebViewOpenParams = bundle.getParcelable("WebViewCrateParams");
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Subclasses claim keys here first; the platform handler only runs when consumeKey returns
        // false.
        if (consumeKey(keyCode, event)) {
            return true;
        }
        boolean superHandle = super.onKeyDown(keyCode, event);
        return superHandle;
    }

    /**
     * 重写此方法以使用返回键
     *
     * @return true | false
     */
    protected boolean consumeKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        return null;
    }

    @Override
    public void screenLockOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void screenUnlockOrientation() {
        setRequestedOrientation(mDefaultScreenOrientation);
    }

    protected String wkPath() {
        return JsFunc.internalWwwPath;
    }


}
