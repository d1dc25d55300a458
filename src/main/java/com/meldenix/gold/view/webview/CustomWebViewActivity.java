/*
 * Hosts a WebView page configured from intent extras: either a single url or, when no url is
 * given, a list of fallback urls that LoadingWebViewClient walks through on timeout. onCreate
 * reads the extras and then calls setupWebView, which wires the client and settings and starts the
 * first load. The lifecycle methods pause, resume and tear down the view and cancel the client's
 * pending timers. The toolbar offers back navigation and, when the "share" extra is set, a share
 * action whose url and title depend on the load mode, the stored url of the last finished page
 * and, for certain titles, a title read from page JavaScript.
 */
package com.meldenix.gold.view.webview;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.util.AnalyticsHelperKt;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.share.ShareActivity;
import com.meldenix.gold.ui.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class CustomWebViewActivity extends BaseActivity {

  /**
   * These bound views are filled by ButterKnife.bind in onCreate through the generated binding
   * class, so they are null before that call and after unbind.
   */
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.webview)
  WebView webview;

  @BindView(R.id.loading)
  View loadingView;

  @BindView(R.id.network_error)
  RelativeLayout networkErrorLayout;

  /**
   * The client is created in setupWebView and kept so that onDestroy can cancel its pending
   * timeout task.
   */
  private LoadingWebViewClient webClient;
  private String title = "";
  private String url = "";
  /**
   * Holds the fallback url list from the "urls" extra, or null when that extra is absent; it is
   * handed to the client in both load modes.
   */
  private ArrayList<String> urls = null;
  private boolean useBackKey = false;
  private boolean useWebTitle = false;
  /**
   * This is true only when the url extra is empty and a list was given; it decides what loads
   * first and which url share uses.
   */
  private boolean loadFromUrls = false;
  /**
   * localData is assigned near the end of setupWebView, so share depends on setupWebView having
   * already run.
   */
  private AppPreferences localData;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    // Binding must happen before setupWebView, which uses webview, loadingView and
    // networkErrorLayout.
    ButterKnife.bind(this);
    title = getIntent().getStringExtra("title");
    url = getIntent().getStringExtra("url");
    urls = getIntent().getStringArrayListExtra("urls");
    useBackKey = getIntent().getBooleanExtra("use_back_key", false);
    useWebTitle = getIntent().getBooleanExtra("use_web_title", false);

    // For example, with no url extra and urls = [a, b], loadFromUrls becomes true and a loads
    // first. If url is set, url loads first, but a non-null list still reaches the client, which
    // may load b on a timeout.
    if (TextUtils.isEmpty(url) && urls != null) {
      loadFromUrls = true;
    }

    setSupportActionBar(toolbar);
    setupWebView();
    LogUtil.info("CustomWebViewActivity onCreate， title:" + title);

    // Remote debugging of web contents is turned on only on KitKat and later, and only when the
    // app is built debuggable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LogUtil.info("CustomWebViewActivity onDestroy， title:" + title);
    // Pending timeout tasks are cancelled so none runs against the WebView after it is destroyed
    // below.
    if (webClient != null) {
      webClient.cancelPendingTasks();
    }

    if (webview != null) {
      webview.stopLoading();
      webview.destroy();
      // Setting the field to null makes the null checks in onResume and onPause skip the destroyed
      // view.
      webview = null;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (webview != null) {
      // resumeTimers and pauseTimers act on all WebViews in the process, so they are paired here
      // with onResume and onPause.
      webview.resumeTimers();
      webview.onResume();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (webview != null) {
      webview.onPause();
      webview.pauseTimers();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {

    // The share menu is inflated only when the "share" extra is true; otherwise the menu stays
    // empty.
    if (getIntent().getBooleanExtra("share", false)) {
      getMenuInflater().inflate(R.menu.menu_information_detail, menu);
    }
    return true;
  }

  @Override @SensorsDataInstrumented public boolean onOptionsItemSelected(MenuItem item) {
    SensorsDataAutoTrackHelper.trackMenuItem(this,item);
    boolean ret = true;
    // The toolbar home button goes through onBackPressed, so it follows the same web-history rule.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    } else if (item.getItemId() == R.id.action_share) {
      share();
    } else {
      ret = super.onOptionsItemSelected(item);
    }

    return ret;
  }

  @Override public void onBackPressed() {
    // With use_back_key set, back walks the page history first and leaves the activity only once
    // no earlier page remains.
    if (useBackKey && webview.canGoBack()) {
      webview.goBack();
    } else {
      super.onBackPressed();
    }
  }

  private void share() {
    if (loadFromUrls) {
      // In list mode the stored url is the last one that finished loading without an error, as
      // recorded by LoadingWebViewClient.onPageFinished.
      String shareUrl = localData.getAvailableNewbieClassUrl();
      // The JavaScript title is used only when the stored url is non-empty and the activity title
      // equals one of four string resources. Every other case shares with the activity title, even
      // when shareUrl is empty.
      if (!TextUtils.isEmpty(shareUrl) && (getResources().getString(R.string.home_newbie_class).equals(title) || getResources()
            .getString(R.string.school_raiders)
            .equals(title) || getResources().getString(R.string.school_gold)
                .equals(title) || getResources().getString(R.string.school_test).equals(title))) {
        shareWithJsTitle(shareUrl);
      } else {
        ShareActivity.companion.startShare(this, title, "", shareUrl);
      }
    } else {
      ShareActivity.companion.startShare(this, title, "", url);
    }
  }

  private void shareWithJsTitle(final String shareUrl) {
    // evaluateJavascript runs asynchronously and hands back its result JSON-encoded, so a string
    // result arrives wrapped in double quotes.
    webview.evaluateJavascript("javascript:getShareTitle()", new ValueCallback<String>() {
      @Override public void onReceiveValue(String jsTitle) {
        // A missing or empty result falls back to the home_newbie_class title.
        if (jsTitle == null || "".equals(jsTitle)) {
          jsTitle = getResources().getString(R.string.home_newbie_class);
        }
        try {
          // This strips the JSON quotes; for example, "\"Gold\"" becomes Gold.
          jsTitle = jsTitle.replace("\"", "");
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Because the call sits in finally, the share screen opens even if the quote stripping
          // throws.
          ShareActivity.companion.startShare(CustomWebViewActivity.this, jsTitle, "", shareUrl);
        }
      }
    });
  }

  @SuppressLint("SetJavaScriptEnabled") private void setupWebView() {
    AnalyticsHelperKt.showWebView(webview);
    // title may be null when the extra is missing; the action bar title is then left unchanged,
    // but setTitle below still receives null.
    if (title != null && getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
    }
    setTitle(title);
    webClient = new LoadingWebViewClient(loadingView, networkErrorLayout, this, urls);
    webClient.setWebView(webview);
    if (useWebTitle) {
      // When use_web_title is set, the action bar title is replaced by the page's document title
      // after every finished load.
      webClient.setPageFinishedListener(new LoadingWebViewClient.PageFinishedListener() {
        @Override public void onLoaded(String url) {
          getSupportActionBar().setTitle(webview.getTitle());
        }
      });
    }
    webview.setWebViewClient(webClient);
    webview.setWebChromeClient(new WebChromeClient());
    webview.getSettings().setJavaScriptEnabled(true);
    webview.getSettings().setDomStorageEnabled(true);

    String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();

    webview.getSettings().setAppCachePath(appCachePath);
    // A cache path is set, but the application cache itself stays disabled.
    webview.getSettings().setAppCacheEnabled(false);

    // This lets an https page load http subresources.
    webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

    webview.getSettings().setPluginState(WebSettings.PluginState.ON);

    //协议页面不使用缓存
    if (title != null && !"".equals(title)) {
      // Only these two fixed titles switch to LOAD_NO_CACHE; every other page keeps the default
      // cache mode.
      if ("示例理财App服务协议".equals(title) || "示例理财App用户隐私政策".equals(title)) {
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      }
    }

    localData = CMBGoldApplication.get().getComponent().getLocalDataSource();
    if (loadFromUrls) {
      // The first list entry loads here; later entries are loaded by the client when timeouts
      // fire.
      webview.loadUrl(urls.get(0));
    } else {
      webview.loadUrl(url);
    }
  }

  @OnClick(R.id.refresh_button)
  public void refreshWebView(View view) {
    // The overlays are reset before reload so that the client's onPageStarted and onPageFinished
    // callbacks take over visibility again.
    networkErrorLayout.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    webview.setVisibility(View.VISIBLE);
    webview.reload();
  }
}
