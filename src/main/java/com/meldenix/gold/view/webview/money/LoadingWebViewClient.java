/*
 * Drives a WebView's loading spinner, error layout and a ten-second load timeout, and falls back
 * through a list of URLs when a load stalls. Each onPageStarted re-arms timeoutTask, and
 * onPageFinished cancels it, shows the page and saves the URL in preferences. A fatal main-frame
 * error before any clean load hides the page and shows the error layout. When the timeout fires,
 * loadNextBackupUrl tries the next list entry, and loading stops with the error layout only once
 * the list runs out. setWebView must be called before a timeout can fire, because timeoutTask
 * reads the webView field.
 */
package com.meldenix.gold.view.webview.money;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.ui.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoadingWebViewClient extends WebViewClient {

    private final RelativeLayout errorLayout;
    private View loadingView;
    private WeakReference<BaseActivity> activityRef;
    private ArrayList<String> backupUrls;
    private WebView webView;
    /**
     * Built with the no-arg constructor, so it posts to the looper of the thread that creates this
     * client; timeoutTask and cancelTimeout both go through this one handler.
     */
    private Handler handler = new Handler();
    /**
     * Position in backupUrls being tried; each timeout moves it forward by one and it never goes
     * back.
     */
    private int urlIndex = 0;
    /**
     * Set by the first error-free finish; after that, main-frame errors no longer switch to the
     * error layout.
     */
    private boolean pageLoaded = false;
    private boolean errorShown;
    private AppPreferences preferences;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info("CustomLoadingWebViewClients  timeoutTask run");
            // loadNextBackupUrl returns true only when there is no further entry to try, which is
            // the only case where the timeout shows the error layout.
            boolean shouldShowError = loadNextBackupUrl(webView);
            if (shouldShowError) {
                webView.stopLoading();
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    LoadingWebViewClient(View loadingView, RelativeLayout errorLayout, BaseActivity activity) {
        this.errorLayout = errorLayout;
        this.loadingView = loadingView;
        this.activityRef = new WeakReference<>(activity);
        preferences = CMBGoldApplication.get().getComponent().getLocalDataSource();
    }

    /**
     * The list is kept as given; when it is null, a timeout goes straight to the error layout.
     */
    public LoadingWebViewClient(View loadingView, RelativeLayout errorLayout, BaseActivity activity, ArrayList<String> backupUrls) {
        this(loadingView, errorLayout, activity);
        this.backupUrls = backupUrls;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        LogUtil.info("CustomLoadingWebViewClients  onPageStarted url:" + url);

        BaseActivity activity = activityRef.get();
        // The spinner is shown on every start, but the timeout is armed only while the activity is
        // still referenced and not finishing, so a page started during teardown posts nothing.
        loadingView.setVisibility(View.VISIBLE);
        if (null != activity && !activity.isFinishing()) {
            //超时
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 10000);

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtil.info("CustomLoadingWebViewClients  shouldOverrideUrlLoading url:" + url);

        boolean hasHandled = false;
        if (!TextUtils.isEmpty(url)) {

            BaseActivity activity = activityRef.get();
            // Only these two prefixes are consumed, and they finish the activity if it is still
            // referenced; every other URL, including an empty one, returns false so the WebView
            // loads it itself.
            if (url.startsWith("cmbgold://registerSuccess") || url.startsWith("cmbgold://closeWindow")) {
                hasHandled = true;

                if (null != activity) {
                    activity.finish();
                }
            }
        }
        return hasHandled;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        LogUtil.info("CustomLoadingWebViewClients  onPageFinished");
        // errorShown stays set once showErrorView has run, so a page that finishes after a fatal
        // error stays hidden and does not overwrite the stored URL.
        if (!errorShown) {

            preferences.setAvailableNewbieClassUrl(url);
            // Only show a page that loaded without error.
            webView.setVisibility(View.VISIBLE);
            pageLoaded = true;
        }
        loadingView.setVisibility(View.GONE);
        // The spinner is hidden and the timeout cancelled on every finish, error or not, and the
        // listener then receives the URL.
        handler.removeCallbacks(timeoutTask);
        if (null != this.listener) {
            listener.onPageLoaded(url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        LogUtil.info("CustomLoadingWebViewClients checkErrorCode:" + error);
        boolean isFatalError = isErrorFatal(error);
        // Failed subresources and errors after a clean load are only logged; the error view needs
        // a main-frame request, a fatal code and no page loaded yet.
        if (request.isForMainFrame() && isFatalError && !pageLoaded) {
            showErrorView(webView);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        LogUtil.info("CustomLoadingWebViewClients onHttpError:"+errorResponse.getStatusCode()+", "+errorResponse.getReasonPhrase());
    }

    public void cancelTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    private boolean isErrorFatal(WebResourceError error) {
        // From M onward only the four listed codes are fatal, so ERROR_HOST_LOOKUP shows the error
        // view while any other code is ignored; below M every error counts as fatal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.info("CustomLoadingWebViewClients checkErrorCode:" + error.getErrorCode() + ", description:" + error.getDescription());

            switch (error.getErrorCode()) {
                case WebViewClient.ERROR_UNKNOWN:
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_CONNECT:
                    return true;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * With three entries, the first timeout moves urlIndex from 0 to 1 and loads entry 1, and the
     * second loads entry 2. The third makes it 3, fails the size check and returns true. Entry 0
     * is never loaded here. The timeout is re-armed before loadUrl, and onPageStarted later
     * replaces it.
     */
    private boolean loadNextBackupUrl(WebView webView) {
        if (null != backupUrls) {
            urlIndex++;
            if (urlIndex < backupUrls.size()) {
                handler.postDelayed(timeoutTask, 10000);
                webView.loadUrl(backupUrls.get(urlIndex));
                return false;
            }
        }
        return true;
    }

    private void showErrorView(WebView webView) {
        LogUtil.info("CustomLoadingWebViewClients showErrorView");
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorShown = true;
    }

    private PageFinishedListener listener;

    public void setListener(PageFinishedListener listener) {
        this.listener = listener;
    }

    public interface PageFinishedListener {
        void onPageLoaded(String url);

    }
}
