/*
 * Starts screens of the host app and of this module through explicit component intents. The web
 * views and the share screen are addressed by class names under AppConfig.getApplicationId(), and
 * the keyword page by its class in this module. A null url or keyword launches nothing. Any
 * exception from startActivity is passed to ExceptionUtil instead of being thrown, so callers get
 * no signal of failure.
 */
package com.meltara.plugin.information.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.ui.information.keyword.KeywordActivity;
import com.meldenix.gold.common.api.AppConfig;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;

/**
 * @Function host内启动的统一管理类,使用显式intent
 */
public class ActivityLauncher {

    /**
     * @Description 打开web页面
     */
    public static void openCustomWebView(Context context, String url, String title, boolean isShowShare) {
        // Only a null url is rejected; an empty url still launches.
        if (url == null) {//不跳转
            LogUtil.info("startCustomWebView called:" + context.getResources().getString(R.string.banner_no_configure));
        } else {
            Intent intent = new Intent();
            //允许在activity以外的地方启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The explicit component must match the host's package and activity class exactly, or
            // startActivity throws into the catch below.
            intent.setComponent(new ComponentName(AppConfig.getApplicationId(), AppConfig.getApplicationId() + ".view.webview.CustomWebViewActivity"));
            // The receiving activity gets the url, title and share flag under these keys.
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("share", isShowShare);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    /**
     * @Function 打开MoneyWebView页面
     */
    public static void openMoneyWebView(Context context, String url, String title, boolean isShowShare) {
        // Same null handling and log text as openCustomWebView.
        if (url == null) {//不跳转
            LogUtil.info("startCustomWebView called:" + context.getResources().getString(R.string.banner_no_configure));
        } else {
            Intent intent = new Intent();
            //允许在activity以外的地方启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same extras as openCustomWebView, sent to the money web view class instead.
            intent.setComponent(new ComponentName(AppConfig.getApplicationId(), AppConfig.getApplicationId() + ".view.webview.money.MoneyWebViewActivity"));
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("share", isShowShare);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    /**
     * @Description 打开web 页面，使用返回键
     */
    public static void openWebViewWithBackKey(Context context, String url, String title, boolean isShowShare) {
        if (url == null) {//不跳转
            LogUtil.info("startCustomWebView called:" + context.getResources().getString(R.string.banner_no_configure));
        } else {
            Intent intent = new Intent();
            //允许在activity以外的地方启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(AppConfig.getApplicationId(), AppConfig.getApplicationId() + ".view.webview.CustomWebViewActivity"));
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("share", isShowShare);
            intent.putExtra("share", isShowShare);
            // Differs from openCustomWebView only by this use_back_key extra.
            intent.putExtra("use_back_key", true);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    public static void openKeywordPage(Context context, String keyword) {
        if (keyword != null) {
            // The try covers building the intent as well as starting it.
            try {
                Intent intent = new Intent();
                //允许在activity以外的地方启动
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The component comes from the context's package and this module's class, not from
                // the host application id.
                intent.setComponent(new ComponentName(context, KeywordActivity.class));
                intent.putExtra("keyword", keyword);
                context.startActivity(intent);
            } catch (Exception e) {
                ExceptionUtil.handleException(e);
            }
        }
    }

    public static void shareContent(Context context, String title, String content, String url) {
        // No NEW_TASK flag and no null check: title, content and url are passed as given, nulls
        // included.
        Intent intent = new Intent();
        intent.setClassName(AppConfig.getApplicationId(), "com.meldenix.gold.share.ShareActivity");
        // share=true is sent along with the text fields.
        intent.putExtra("share", true);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
}
