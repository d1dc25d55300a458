/*
 * Chooses which information tab to show, either from fragment arguments or from an
 * action_information broadcast, and forwards the choice to a TabCallback. The key_type string maps
 * to one of six callback methods, with fast_news as the fallback. register and unregister pair on
 * the constructor's context. The callback must be set before a tab is chosen, because with a null
 * callback any selection does nothing.
 */
package com.meltara.plugin.information.navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldenix.gold.common.util.LogUtil;

/**
 * @Function 底部导航switch辅助类
 */
public class TabSwitcher {

    private final Context context;

    private TabCallback callback;
    private TabHost host;

    /**
     * Non-null only between register and unregister.
     */
    private BroadcastReceiver receiver;

    public interface TabHost {
    }

    public interface TabCallback {
        void showFastNews();

        void showExclusiveNews();

        void showNews();

        void showCalendar();

        void showAnalysis();

        void showSchool();
    }

    public TabSwitcher(@NonNull Context context) {
        this.context = context;
    }

    public void setHost(TabHost host) {
        this.host = host;
    }

    public void setCallback(TabCallback callback) {
        this.callback = callback;
    }

    /**
     * Registers on the context passed to the constructor, so unregister must be called on this
     * same instance to release it.
     */
    public void register() {
        //tab切换广播
        receiver = new TabChangeReceiver();
        IntentFilter filter = new IntentFilter("action_information");
        context.registerReceiver(receiver, filter);
    }

    /**
     * A second call does nothing because the field is cleared.
     */
    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void selectTab(@Nullable Bundle arguments) {
        //决定跳转到哪个页面
        String type = arguments != null ? arguments.getString("key_type", "fast_news") : "fast_news";
        switchTab(type);
    }

    private void switchTab(String type) {
        // A broadcast without key_type gives null and is ignored, whereas selectTab defaults a
        // missing value to fast_news.
        if (callback == null || type == null) {
            return;
        }
        switch (type) {
            case "fast_news":
                callback.showFastNews();
                break;
            case "exclusive_news":
                callback.showExclusiveNews();
                break;
            case "news":
                callback.showNews();
                break;
            case "calendar":
                callback.showCalendar();
                break;
            case "analysis":
                callback.showAnalysis();
                break;
            case "school":
                callback.showSchool();
                break;
            // Any unknown type falls back to fast news.
            default:
                LogUtil.debug("Exception case, jump to fast news page of information main fragment");
                callback.showFastNews();
                break;
        }
    }

    class TabChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // As a receiver registered without a handler, it runs on the main thread and reads the
            // tab from the key_type extra.
            String type = intent.getStringExtra("key_type");
            switchTab(type);
        }
    }
}
