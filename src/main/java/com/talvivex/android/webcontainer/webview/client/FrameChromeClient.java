/*
 * Handles page UI callbacks for an InternalWebView frame: alert, confirm and prompt are shown as
 * native dialogs on the frame's activity, console output is sent to the web component's log when
 * debug is on, and every progress change is reported to the frame's load delegate. All other
 * callbacks defer to the platform default. The frame and delegate are fixed at construction, and
 * the dialogs need frame.getActivity() to be non-null, which depends on the frame still having its
 * manager.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.webcontainer.activity.BaseWebActivity;
import com.talvivex.android.webcontainer.activity.WebConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 处理页面交互事件, 如提示框等
 */
class FrameChromeClient extends WebChromeClient {
    private WebViewListener loadDelegate;
    private CustomWebViewFrame frame;

    FrameChromeClient(CustomWebViewFrame frame, WebViewListener loadDelegate) {
        this.frame = frame;
        this.loadDelegate = loadDelegate;
    }

    private void logConsoleMessage(String message, int lineNumber, String sourceID, String level) {
        if (!TextUtils.isEmpty(sourceID)) {
            String www = "www";
            int i = sourceID.indexOf(www);
            if (i > 0) {
                sourceID = sourceID.substring(i + www.length(), sourceID.length());
            }

            WebConfig config = WebConfig.getInstance();
            String text = "[" + level + "] " + message + " at " + sourceID + ":" + lineNumber;
            config.getWebComponent().logInfo("console", text);
        }
    }

    private void showJsAlertDialog(String title, String message, final JsResult result) {
        // The dialog is built on the frame's activity, so that activity must still be resolvable
        // when the page calls alert or confirm.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.frame.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // Only a positive button is offered, so the page can be answered with confirm only through
        // this button.
        builder.setPositiveButton(R.string.wv_confirm, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Reports the click to the analytics helper before answering the page.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                if (result != null) {
                    result.confirm();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        // Every dismissal, including the one after the button is pressed, calls cancel, so a back
        // press or an outside tap answers the page with cancel.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (result != null) {
                    result.cancel();
                }
            }
        });
        alertDialog.show();
    }

    private void showJsPromptDialog(String title, String message, String defaultValue, final JsPromptResult result) {
        BaseWebActivity activity = this.frame.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message);

        // A single-line field starts with the page's default value, and confirming returns its
        // current text to the page.
        final EditText input = new EditText(activity);
        input.setSingleLine();
        input.setText(defaultValue);
        builder.setView(input);

        builder.setPositiveButton(R.string.wv_confirm, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                result.confirm(input.getText().toString());
            }
        });

        AlertDialog alertDialog = builder.create();
        // As with the alert, any dismissal answers the prompt with cancel.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (result != null) {
                    result.cancel();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true tells the WebView the message is handled, so console output is suppressed
        // by default. It is logged through logConsoleMessage only when isHbDebug is on, and it
        // goes to the default handler only when ErLog.enabled is set and either debug is off or
        // the message is null.
        boolean result = true;
        if (null != consoleMessage && WebConfig.isHbDebug()) {
            String message = consoleMessage.message();
            int lineNumber = consoleMessage.lineNumber();
            String sourceID = consoleMessage.sourceId();
            String level = consoleMessage.messageLevel().name();
            logConsoleMessage(message, lineNumber, sourceID, level);
        } else if (ErLog.enabled) { // 默认抑制系统js Console日志输出
            result = super.onConsoleMessage(consoleMessage);
        }
        return result;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView that the dialog will answer the result, so the page
        // waits for it.
        showJsAlertDialog("", message, result);
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // confirm reuses the alert dialog: it has only an OK button, and any dismissal answers
        // cancel.
        showJsAlertDialog("", message, result);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The empty title leaves only the page's message and the input field on screen.
        showJsPromptDialog("", message, defaultValue, result);
        return true;
    }

    @Override
    public boolean onJsTimeout() {
        return super.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // onFrameStarted fires on every progress step, so the delegate hears it many times per
        // load, not once.
        super.onProgressChanged(view, newProgress);
        if (this.loadDelegate != null) {
            this.loadDelegate.onFrameStarted(this.frame);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        super.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
}
