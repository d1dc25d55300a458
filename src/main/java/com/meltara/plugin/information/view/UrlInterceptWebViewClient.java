/*
 * Catches WebView navigation to keyword links and opens a native keyword page instead of loading
 * the URL.
 */
package com.meltara.plugin.information.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.plugin.information.helper.KeywordLinker;
import com.meltara.plugin.information.launcher.ActivityLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class UrlInterceptWebViewClient extends WebViewClient {

    private final Context context;

    /**
     * 拦截WebView链接跳转
     *
     * @param context 上下文
     */
    UrlInterceptWebViewClient(Context context) {
        this.context = context;
    }

    @SuppressLint("ShowToast")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String linkPrefix = KeywordLinker.linkScheme + "://" + KeywordLinker.keywordTag + "/";
        if (url.startsWith(linkPrefix)) {
            // replace removes the prefix and leaves the percent-encoded keyword. If decoding
            // throws, the still-encoded text is passed on.
            String keyword = url.replace(linkPrefix, "");
            try {
                keyword = URLDecoder.decode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ActivityLauncher.openKeywordPage(context, keyword);
            // Returning true stops the WebView from loading the link. Returning false lets it load
            // every other URL as usual.
            return true;
        }
        return false;
    }

    @RequiresApi(api = 19)
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
