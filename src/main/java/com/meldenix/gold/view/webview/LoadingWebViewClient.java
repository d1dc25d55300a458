/*
 * Drives the loading and error overlays of a WebView and falls back through a url list on timeout.
 * Each page start shows the loading view and arms a 10-second timeout. Each page finish hides the
 * loading view, cancels the timeout, records the url in preferences and notifies the optional
 * listener. On timeout the next url in the list loads; once the list is used up or absent, loading
 * stops and the error layout appears. Fatal main-frame errors show the error view, and certain
 * custom-scheme urls or an "AfterProcess" page set result 2000 on the hosting activity. setWebView
 * must be called before any timeout can fire.
 */
package com.meldenix.gold.view.webview;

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

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.login.AccountCardListHelper;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.ui.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoadingWebViewClient extends WebViewClient {
  private final RelativeLayout networkErrorLayout;
  private View loadingView;
  /**
   * errorShown is never reset in this class; once true, it stops later page finishes from
   * recording the url or revealing the view.
   */
  private boolean errorShown;
  /**
   * The Handler is bound to the looper of the thread that creates the client, so timeout tasks run
   * on that thread.
   */
  private Handler handler = new Handler();
  private WebView webView;
  /**
   * urlIndex starts at 0, matching the activity loading urls.get(0) first.
   */
  private int urlIndex = 0;
  private ArrayList<String> urls;
  private AppPreferences localData;

  public interface PageFinishedListener {
    void onLoaded(String url);
  }

  private PageFinishedListener pageFinishedListener;

  /**
   * A weak reference keeps pending callbacks from holding a finished activity alive.
   */
  private WeakReference<BaseActivity> activityRef;
  private Runnable timeoutTask = new Runnable() {
    @Override public void run() {
      LogUtil.info("CustomLoadingWebViewClients  timeoutTask run");
      // retryWithNextUrl returns true only when no url remains to try; only then is loading
      // stopped and the error layout shown.
      if (retryWithNextUrl(webView)) {
        webView.stopLoading();
        networkErrorLayout.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * This constructor leaves urls null, so any timeout goes straight to the error layout.
   */
  LoadingWebViewClient(View loadingView, RelativeLayout networkErrorLayout, BaseActivity activity) {
    this.networkErrorLayout = networkErrorLayout;
    this.loadingView = loadingView;
    activityRef = new WeakReference<>(activity);
    localData = CMBGoldApplication.get().getComponent().getLocalDataSource();
  }

  public LoadingWebViewClient(View loadingView, RelativeLayout networkErrorLayout,
      BaseActivity activity, ArrayList<String> urls) {
    this(loadingView, networkErrorLayout, activity);
    this.urls = urls;
  }

  public void setPageFinishedListener(PageFinishedListener listener) {
    this.pageFinishedListener = listener;
  }

  @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    LogUtil.info("CustomLoadingWebViewClients  onPageStarted "
        + "url:"
        + url);

    final BaseActivity activity = activityRef.get();

    loadingView.setVisibility(View.VISIBLE);

    // The timeout is armed only while the activity is alive, and any earlier pending timeout is
    // removed first so at most one timeout is pending per load.
    if (activity != null && (!activity.isFinishing())) {
      handler.removeCallbacks(timeoutTask);
      handler.postDelayed(timeoutTask, 10 * 1000);
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    LogUtil.info("CustomLoadingWebViewClients  shouldOverrideUrlLoading "
        + "url:"
        + url);
    // An empty url is left to the WebView's default handling.
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    BaseActivity baseActivity = activityRef.get();
    //webview登录和开通,设置登录status
    if (url.startsWith("sampleapp://registerSuccess") || url.startsWith("sampleapp://closeWindow")) {
      if (baseActivity != null) {
        SignInApplication.getInstance().getAppComponent().getDataFetcher().setYWTAccount(true);
        baseActivity.setResult(2000);
        baseActivity.finish();
      }
      return true;
    }
    return false;
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    LogUtil.info("CustomLoadingWebViewClients  onPageFinished");
    // After an error has been shown, a finish neither records the url nor reveals the view, so the
    // error layout stays up.
    if (!errorShown) {
      localData.setAvailableNewbieClassUrl(url);
      view.setVisibility(View.VISIBLE);
    }

    loadingView.setVisibility(View.GONE);
    handler.removeCallbacks(timeoutTask);
    if (pageFinishedListener != null) {
      pageFinishedListener.onLoaded(url);
    }
    // handleAfterProcess runs after the listener, on every finished load.
    handleAfterProcess(url);
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    LogUtil.info("CustomLoadingWebViewClients checkErrorCode:" + error);
    // Check the error code and the description
    if (request.isForMainFrame() && isFatalError(error)) {
      showErrorView(view);
    }
  }

  public void cancelPendingTasks() {
    // A null token removes every callback and message, including a timeout reposted by
    // retryWithNextUrl.
    handler.removeCallbacksAndMessages(null);
  }

  private boolean isFatalError(WebResourceError error) {
    // Below M every error counts as fatal; the code check below needs
    // WebResourceError.getErrorCode, which starts at M.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    LogUtil.info("CustomLoadingWebViewClients checkErrorCode:"
        + error.getErrorCode()
        + ", description:"
        + error.getDescription());
    int errorCode = error.getErrorCode();
    // Only unknown, host-lookup and connect failures are fatal; codes such as ERROR_TIMEOUT fall
    // through to false.
    if (errorCode == WebViewClient.ERROR_UNKNOWN || errorCode == WebViewClient.ERROR_HOST_LOOKUP
        || errorCode == WebViewClient.ERROR_CONNECT) {
      // Failed to load the page
      return true;
    }
    return false;
  }

  private boolean retryWithNextUrl(WebView webView) {
    if (urls != null) {
      // For example, with urls = [a, b, c] and index 0, the first timeout loads b, the second
      // loads c, and the third makes the index 3, which is not below 3, so it returns true and the
      // error shows.
      urlIndex++;
      if (urlIndex < urls.size()) {
        handler.postDelayed(timeoutTask, 10 * 1000);
        webView.loadUrl(urls.get(urlIndex));
        return false;
      }
    }

    return true;
  }

  private void showErrorView(WebView view) {
    LogUtil.info("CustomLoadingWebViewClients showErrorView");
    view.setVisibility(View.GONE);
    networkErrorLayout.setVisibility(View.VISIBLE);
    errorShown = true;
  }

  /**
   * HTTP error statuses such as 404 are only logged here and never show the error view.
   */
  @Override public void onReceivedHttpError(WebView view, WebResourceRequest request,
      WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
    LogUtil.info("CustomLoadingWebViewClients onHttpError:"
        + errorResponse.getStatusCode()
        + ", "
        + errorResponse.getReasonPhrase());
  }

  public void setWebView(WebView webView) {
    this.webView = webView;
  }

  /**
   * This performs the same overlay cleanup as onPageFinished but skips url recording, the listener
   * and AfterProcess handling.
   */
  public void showContent(WebView webView) {
    if (!errorShown) {
      webView.setVisibility(View.VISIBLE);
    }

    loadingView.setVisibility(View.GONE);
    handler.removeCallbacks(timeoutTask);
  }

  private void handleAfterProcess(String url) {
    //判断二类户签约流程后回调到页面是否已签约
    if (TextUtils.isEmpty(url) || !url.contains("AfterProcess")) {
      return;
    }
    Boolean isSigned = AccountCardListHelper.Companion.isOpenAccountCardList();
    //已签约，处理返回事件
    if (isSigned) {
      final BaseActivity activity = activityRef.get();
      if (activity != null) {
        activity.setResult(2000);
      }
    }
  }
}
