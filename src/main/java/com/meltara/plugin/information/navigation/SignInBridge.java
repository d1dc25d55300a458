/*
 * Reads login state through the common cache held by the application's component graph, and opens
 * the sign-in module's main screen through Zion with request code 1000.
 */
package com.meltara.plugin.information.navigation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.meltara.plugin.information.InformationApplication;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.thoughtworks.zion.host.Zion;

/**
 * @Function 登录模块交互，与登录模块耦合
 */
public class SignInBridge {

    @Nullable
    public static String getUserId() {
        // Returns the cache's getToken value and is marked as possibly null.
        return getUserInfo().getToken();
    }

    public static String getToken() {
        // Returns the cache's getDeviceId value.
        return getUserInfo().getDeviceId();
    }

    /**
     * Looked up through the application instance on each call rather than kept in a field.
     */
    private static DataFetcher getUserInfo() {
        return InformationApplication.getInstance().getAppComponent().getCommonCache();
    }

    public static boolean isLoggedIn() {
        return getUserInfo().isLoggedIn();
    }

    public static void startSignIn(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.meltara.plugin.signin", "com.meltara.plugin.signin.ui.main.MainActivity"));
        Zion.startActivityForResult(activity, intent, 1000);
    }
}
