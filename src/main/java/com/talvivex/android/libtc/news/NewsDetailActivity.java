/*
 * Shows one news article in a web view, chosen by the "newsid" intent extra. onCreate lays a
 * waiting overlay over the window, sets up the web view, then calls loadDetail. loadDetail posts
 * the id as a JSON form field to a URL built from string resources. The listener reduces the reply
 * to a content string through parse: a non-empty one is loaded into the web view, and the page
 * start hides the overlay, while an empty one hides the overlay and shows a failure toast.
 */
package com.talvivex.android.libtc.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ResFunc;
import com.talvivex.android.libtc.network.listener.base.BaseJsonTaskListener;
import com.talvivex.android.libtc.network.listener.base.ResponseJson;
import com.talvivex.android.libtc.network.listener.base.FormBody;
import com.talvivex.android.libtc.network.task.JsonTask;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.slide.activity.ToolbarActivity;
import com.talvivex.android.libtc.slide.view.ViewFunc;

import java.util.Map;

import org.json.JSONObject;

public class NewsDetailActivity extends ToolbarActivity {

    private WebView webView;
    private View    waitingView;
    private String  newsId;

    @Override protected int getContentRes() {
        return R.layout.activity_news_detail;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolBar = (Toolbar) findViewById(R.id.er_toolbar);
        setSupportActionBar(toolBar);

        // The id is null when the extra is absent; it is read later, when the form body fills its
        // params, so it is set here before loadDetail runs.
        newsId = getIntent().getStringExtra("newsid");

        // The overlay is added to the decor view rather than the content layout, so it stays on
        // top until one of the two branches hides it.
        waitingView = ViewFunc.inflate(this, R.layout.layout_native_waiting);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.addView(waitingView);

        webView = ViewFunc.findView(this, R.id.wv);
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                waitingView.setVisibility(View.GONE);
            }
        });

        loadDetail();
    }

    private void loadDetail() {
        ResFunc resFunc = WebApp.sharedInstance().resFunc();
        String params = resFunc.resString(R.string.news_url_base);
        String url    = resFunc.resString(R.string.news_url_news_detail, params);

        JsonTask jsonTask = new JsonTask(url, new BaseJsonTaskListener() {
            // Carries the parsed result from onJsonReceived to onJsonSuccess; TextUtils.isEmpty
            // treats it the same whether it was never set or holds "".
            private String content;
            @Override public void onJsonReceived(HttpTask httpTask, ResponseJson jsonRsp) {
                content = parse(jsonRsp);
            }

            @Override public void onStringReceived(HttpTask httpTask, String stringRsp) {
                super.onStringReceived(httpTask, stringRsp);
            }

            @Override public void onJsonSuccess(HttpTask httpTask, ResponseJson jsonRsp) {
                // Every failure path in parse (no data, no result, nonzero code) yields "", so the
                // overlay must be hidden here because no page load will ever start to hide it.
                if (TextUtils.isEmpty(content)) {
                    waitingView.setVisibility(View.GONE);
                    WebApp.sharedInstance().showToast("请求内容失败!");
                } else {
                    // The content field is loaded as a URL, not rendered as HTML.
                    webView.loadUrl(content);
                }
            }
        });

        jsonTask.setRequestBody(new FormBody() {
            @Override protected void fillParams(Map<String, String> params) {
                ResponseJson json = new ResponseJson();
                // The body is one JSON object, for example {"newsid":"123"}, serialized into the
                // requestJson form field.
                json.putSafe("newsid", (Object) newsId);

                params.put("requestJson", json.toString());
            }
        });

        WebApp.sharedInstance().networkClient().execute(jsonTask);
    }

    /**
     * Walks data, then result, then code, and returns the result's content only when code is 0;
     * otherwise it returns "" after logging, and for a nonzero code it also toasts the server
     * message.
     */
    private String parse(JSONObject jsonRsp) {
        String result = "";

        JSONObject data = jsonRsp.optJSONObject("data");
        if (data == null) {
            ErLog.e("news, no return data!");
        } else {

            JSONObject rsp = data.optJSONObject("result");
            if (rsp == null) {
                ErLog.e("news, no return result!");
            } else {

                // optInt returns 0 for a missing code, so a result without one counts as success.
                int code = rsp.optInt("code");
                if (code != 0) {

                    String message = rsp.optString("message");
                    WebApp.sharedInstance().showToast(message);

                    ErLog.e("news, result code is not 0, " + message);
                } else {
                    result = rsp.optString("content");
                }

            }
        }

        return result;
    }

}
