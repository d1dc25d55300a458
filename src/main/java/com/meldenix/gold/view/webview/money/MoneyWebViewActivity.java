/*
 * Shows a money web page in a WebView with a toolbar, spinner, network-error layout and an
 * optional share action, and is the MoneyView the presenter reports to. onCreate reads page
 * settings from intent extras, wires a LoadingWebViewClient and a JS bridge exposed as plus, then
 * asks the presenter to build and load the signed URL. Page scripts can call noticeKey to reload
 * through the presenter and shareToWeChat to open the share dialog. The dialog's two buttons
 * request a share link with or without cache. WebView timers and loading follow the activity
 * lifecycle.
 */
package com.meldenix.gold.view.webview.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.meldenix.gold.ui.profile.ProfileComponentImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.inject.Inject;

public class MoneyWebViewActivity extends BaseActivity implements MoneyView {

    private final static String TAG = "MoneyWebViewActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.network_error)
    RelativeLayout networkErrorLayout;

    @Inject
    MoneyPresenter presenter;

    private AppPreferences preferences;

    private String title = "";
    private final String shareTitle = "财神指数：2019 交易娱乐大事记";
    private final String shareContent = "2019承蒙指教 2020请多关照";

    private String url = "";
    private ArrayList<String> urls = null;
    private boolean useBackKey = false;
    private boolean useWebTitle = false;
    private boolean useUrlList = false;

    private LoadingWebViewClient webViewClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_webview);
        ButterKnife.bind(this);
        // Injection has to come before attachView, since presenter is an injected field and is
        // null until then.
        ProfileComponentImpl.builder()
                .setAppComponent(CMBGoldApplication.from(this).getComponent())
                .build()
                .injectMoneyWebViewActivity(this);
        presenter.attachView(this);

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        urls = getIntent().getStringArrayListExtra("urls");
        useBackKey = getIntent().getBooleanExtra("use_back_key", false);
        useWebTitle = getIntent().getBooleanExtra("use_web_title", false);
        // useUrlList is set only when url is null or empty and a list was passed; the list goes to
        // the client as timeout fallbacks either way.
        if (TextUtils.isEmpty(url) && (null != urls)) {
            useUrlList = true;
        }
        setSupportActionBar(toolbar);
        // setupWebView reads title, url, urls and useWebTitle, so it must run after the extras are
        // read.
        setupWebView();

        LogUtil.info("CustomWebViewActivity onCreate， title:" + title);
        // Remote debugging of page content is enabled only for debuggable builds on KitKat or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (null != url) {
            // needCached is true here, which is the branch where the presenter fetches the key and
            // loads the signed URL.
            presenter.loadUrl(url, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's subscriptions, so a late result cannot call loadUrl on
        // the destroyed WebView.
        presenter.detachView();
        LogUtil.info("CustomWebViewActivity onDestroy， title:" + title);
        if (null != webViewClient) {
            // Clears the client's pending timeout so timeoutTask cannot run against the destroyed
            // WebView.
            webViewClient.cancelTimeout();
        }
        if (null != webview) {
            webview.stopLoading();
            webview.destroy();
            // With the field nulled, later onPause or onResume calls skip the WebView.
            webview = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webview) {
            // resumeTimers and pauseTimers act on JavaScript timers for every WebView in the
            // process, not only this one.
            webview.resumeTimers();
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webview) {
            webview.onPause();
            webview.pauseTimers();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is inflated only when the share extra is true; returning true shows the
        // menu either way.
        boolean share = getIntent().getBooleanExtra("share", false);
        if (share) {
            getMenuInflater().inflate(R.menu.menu_information_detail, menu);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        boolean value = true;
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button goes through onBackPressed, so it follows the same history
            // rule as the back key.
            onBackPressed();
        } else if (item.getItemId() == R.id.action_share) {
            showShareDialog(this, presenter);
        } else {
            value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    @Override
    public void onBackPressed() {
        // With use_back_key set, back first steps through page history and leaves the activity
        // only when there is nothing to go back to.
        if (useBackKey && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void shareWebPage(String webUrl) {
        byte[] thumbData = loadShareIcon();
        // With icon bytes the link is shared with a thumbnail; if the icon failed to load, the
        // plain share is used.
        if (null != thumbData) {
            ShareActivity.companion.startShareWithBitmap(this,
                    shareTitle,
                    shareContent,
                    webUrl,
                    thumbData);
        } else {
            ShareActivity.companion.startShare(this,
                    shareTitle,
                    shareContent,
                    webUrl);
        }
    }

    /**
     * Configures the web view, its client and the JS bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        AnalyticsHelperKt.showWebView(webview);

        if (title != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
        setTitle(title);

        // urls may be null, and the client then has no fallback list.
        webViewClient = new LoadingWebViewClient(loadingView, networkErrorLayout, this, urls);
        webViewClient.setWebView(webview);
        if (useWebTitle) {
            // After every page finish, the toolbar title is replaced with the page's own title;
            // the url argument is ignored.
            webViewClient.setListener(url -> getSupportActionBar().setTitle(webview.getTitle()));
        }
        webview.setWebViewClient(webViewClient);

        webview.setWebChromeClient(new WebChromeClient());

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

        //设置缓存路径
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        //关闭缓存
        webview.getSettings().setAppCacheEnabled(false);

        //设置加载https、http模式
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Expose the bridge to page scripts as window.plus
        webview.addJavascriptInterface(new JsBridge(this, presenter, url), "plus");
        preferences = CMBGoldApplication.get().getComponent().getLocalDataSource();
    }

    private static class JsBridge {

        private Context context;
        private MoneyPresenter presenter;
        private String url;

        public JsBridge(Context context, MoneyPresenter presenter, String url) {
            this.context = context;
            this.presenter = presenter;
            this.url = url;
        }

        @JavascriptInterface
        public void noticeKey() {
            // Bridge methods are called off the main thread, so the reload is posted to the main
            // looper before it touches the presenter and the WebView.
            new Handler(Looper.getMainLooper()).post(() -> presenter.loadUrl(url, true));
            LogUtil.errorDetail(TAG, "noticeKey");
        }

        @JavascriptInterface
        public void shareToWeChat() {
            try {
                new Handler().post(() -> showShareDialog(context, presenter));
                LogUtil.errorDetail(TAG, "shareToWeChat");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.refresh_button)
    public void refreshWebView(View view) {
        // Hides the error layout, shows the spinner and page, and reloads the current page; the
        // client re-arms its timeout in onPageStarted.
        networkErrorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        webview.setVisibility(View.VISIBLE);
        webview.reload();
    }

    @Override
    public void loadUrl(String url) {
        LogUtil.errorDetail(TAG, "url==" + url);
        // Called by the presenter on the main thread with the URL that already has customer_id
        // appended.
        webview.loadUrl(url);
    }

    @Override
    public void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void shareLink(String webUrl) {
        shareWebPage(webUrl);
    }

    @Override
    public void onShareFailed() {
        Toast.makeText(getApplicationContext(), R.string.share_msg_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static so JsBridge, which holds only a Context, can open it; that context is this activity,
     * which the dialog builder needs.
     */
    public static void showShareDialog(Context context, MoneyPresenter presenter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.money_share_selecter);
        builder.setPositiveButton(R.string.show, (dialog, which) -> onShowClicked(presenter, dialog, which));
        builder.setNegativeButton(R.string.hide, (dialog, which) -> onHideClicked(presenter, dialog, which));
        builder.show();
    }

    static final void onShowClicked(MoneyPresenter presenter, DialogInterface dialog, int which) {
        // Show requests the link with useCache true; Hide, below, requests it with false.
        presenter.fetchShareLink(true);
    }

    static final void onHideClicked(MoneyPresenter presenter, DialogInterface dialog, int which) {
        presenter.fetchShareLink(false);
    }

    /**
     * Any failure, such as a null decoded bitmap, is printed and returns null, and the share then
     * goes out without a thumbnail.
     */
    private byte[] loadShareIcon() {
        byte[] data = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.god_wealth_share_icon);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            data = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
