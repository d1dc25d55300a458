/*
 * Static gateway to account state and account screens. User-state queries and the push ID setter
 * go through the application component's DataFetcher, which is looked up again on each call. Login
 * checks instead read the sign-in module's last entered account. The launcher methods build
 * explicit Intents for the sign-in MainActivity, the settings screen and a register web view, and
 * either start them for a result or return the Intent to the caller. Failures while building the
 * login or register Intents are logged, not thrown.
 */
package com.meldenix.gold.ipc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.ui.main.SignInPresenter;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.ui.profile.setting.SettingActivity;
import com.meldenix.gold.view.webview.AccountRegisterWebViewActivity;

@SuppressWarnings("unused")
public class AccountHelper {

    /**
     * 获取用户ID
     */
    public static String getUserId() {
        return getUserStore().getUserId();
    }

    /**
     * 判断是否处于登录状态
     */
    public static boolean isLoggedIn() {
        return getUserStore().isLoggedIn();
    }

    /**
     * 判断是否有帐号名称
     */
    public static boolean hasAccountName() {
        String name = SignInApplication.getInstance().getAppComponent().getSignInPreferences().getLastInputAccount();
        // Null and the empty string both give false; a name made only of spaces gives true.
        return name != null && !"".equals(name);

    }

    /**
     * 获取安全控件标识
     */
    @Nullable
    public static Boolean getSecurityFlag() {
        // Boxed Boolean passed straight from the store, so callers that unbox it must check for
        // null first.
        return getUserStore().getIsOpenAccount();
    }

    /**
     * 获取用户的token
     */
    public static String getToken() {
        return getUserStore().getToken();
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        return getUserStore().getDeviceId();
    }

    /**
     * 获取推送ID
     */
    public static String getPushId() {
        return getUserStore().getPushId();
    }

    /**
     * 设置推送ID
     */
    public static void setPushId(String pushId) {
        getUserStore().setPushId(pushId);
    }

    /**
     * Nothing is cached in this class; every accessor resolves the store through the component
     * graph at call time.
     */
    private static DataFetcher getUserStore() {
        return CMBGoldApplication.get().getComponent().getCommonProvider();
    }

    /**
     * The sign-in preferences belong to the separate sign-in module, reached through its own
     * singleton.
     */
    private static SignInPreferences getSignInAccount() {
        return SignInApplication.getInstance().getAppComponent().getSignInPreferences();
    }

    /**
     * 打开登录页面
     */
    public static void showLogin(Activity context) {
        try {
            Intent intent = new Intent(context, com.meltara.plugin.signin.ui.main.MainActivity.class);
            // The need_force_login extra is added only when no account was ever typed; with a
            // remembered account the extra is absent.
            if (TextUtils.isEmpty(getSignInAccount().getLastInputAccount())) {
                intent.putExtra("need_force_login", true);
            }
            // Request code 1000 is fixed, so the caller's onActivityResult must match it;
            // showLoginForResult lets the caller choose the code.
            context.startActivityForResult(intent, 1000);
        } catch (Exception e) {
            // Any exception, such as the activity not resolving, is only logged, so the caller
            // gets no sign that login did not open.
            LogUtil.error("showLoginView failed!, e:" + e.getMessage());
        }
    }

    /**
     * 跳转到登录页
     *
     * @param requestCode 请求码
     */
    public static void showLoginForResult(Activity context, int requestCode) {
        try {
            Intent intent = new Intent(context, com.meltara.plugin.signin.ui.main.MainActivity.class);
            if (TextUtils.isEmpty(getSignInAccount().getLastInputAccount())) {
                intent.putExtra("need_force_login", true);
            }
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtil.error("showLoginView failed!, e:" + e.getMessage());
        }
    }

    /**
     * 创建手动登录的Intent
     *
     * @param context 登录页所在的上下文
     */
    public static Intent createLoginIntent(Activity context) {
        // The Intent is built outside the try, so it is still returned if reading the last account
        // fails; it then just lacks need_force_login.
        Intent intent = new Intent(context, com.meltara.plugin.signin.ui.main.MainActivity.class);
        try {
            if (TextUtils.isEmpty(getSignInAccount().getLastInputAccount())) {
                intent.putExtra("need_force_login", true);
            }
        } catch (Exception e) {
            LogUtil.error("showLoginView failed!, e:" + e.getMessage());
        }
        return intent;
    }

    /**
     * 判断intent是否跳转到了登录页面。
     */
    public static boolean isLoginActivityIntent(Intent intent) {
        // Only explicit Intents whose package and class both match the sign-in MainActivity count;
        // null or implicit Intents give false.
        if (intent != null) {
            ComponentName cmptN = intent.getComponent();
            return cmptN != null && TextUtils.equals(cmptN.getPackageName(), "com.meltara.plugin.signin")
                    && TextUtils.equals(cmptN.getClassName(), "com.meltara.plugin.signin.ui.main.MainActivity");
        }
        return false;
    }

    /**
     * 打开设置页面
     */
    public static void openSettings(@NonNull Activity context, @Nullable String info) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("accountInfo", info);
        // Request code 1001 differs from the login code 1000, so a caller can tell the two results
        // apart.
        context.startActivityForResult(intent, 1001);
    }

    /**
     * 获取当前用户的帐户绑定状态
     *
     * @return 是否为一网通帐户
     */
    public static Boolean getBindStatus() {
        return getUserStore().isYWTAccount();
    }

    /**
     * 另起页面打开开户页面
     */
    public static void showAccountRegisterForResult(Activity context, int requestCode) {
        Intent intent;
        try {
            intent = new Intent(context, AccountRegisterWebViewActivity.class);
            // The register address is read from the user store at launch time and passed under the
            // url extra.
            intent.putExtra("url", getUserStore().getRegisterUrl());
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtil.error("showLoginView failed!, e:" + e.getMessage());
        }

    }

    /**
     * 构建打开开户页面的intent
     *
     * @param context 开户页面所在Activity
     * @return null 表示创建失败
     */
    @Nullable
    public static Intent createAccountRegisterIntent(Activity context) {
        // If the constructor throws, null is returned; if only fetching the URL throws, an Intent
        // without the url extra is returned.
        Intent intent = null;
        try {
            intent = new Intent(context, AccountRegisterWebViewActivity.class);
            intent.putExtra("url", getUserStore().getRegisterUrl());
        } catch (Exception e) {
            LogUtil.error("showLoginView failed!, e:" + e.getMessage());
        }
        return intent;
    }

    /**
     * 打开 一网通闪电开过渡页
     */
    public static void openFunc6014074(Context context) {
        Intent i = new Intent();
        // Only the funcid query value differs from openFunc0010021.
        Uri content_url = Uri.parse("cmbmobilebank://cmbls/functionjump?action=gofuncid&funcid=6014074&cmb_app_trans_parms_start=here");
        i.setData(content_url);
        // NEW_TASK is needed because the given Context may not be an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SignInPresenter.startActivitySafely(context,i);
    }

    /**
     * 打开 一网通闪电开页面
     */
    public static void openFunc0010021(Context context) {
        Intent i = new Intent();
        Uri content_url = Uri.parse("cmbmobilebank://cmbls/functionjump?action=gofuncid&funcid=0010021&cmb_app_trans_parms_start=here");
        i.setData(content_url);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SignInPresenter.startActivitySafely(context,i);
    }
}
