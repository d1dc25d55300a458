/*
 * Exposes native device, account, login and secure-keyboard functions to pages in the web
 * container, under the JS object name returned by jsObjectName. Methods marked AndroidWebViewCall
 * return a string at once, and several also push the same value to a JS callback named in a JSON
 * argument. AndroidWebViewMainCall methods return nothing and report later through callbacks.
 * Login flows start another activity for result and keep the page's success and fail callback
 * names in fields, and the host activity routes the results back through onLogin, so showLoginView
 * must run first. The show, close and read methods of the secure keyboard share its input and
 * keyboard views through weak references.
 */
package com.talvivex.android.cmb.plugin;

import static com.talvivex.android.cmb.constant.Constant.CmbFeature;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.LongSparseArray;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cmb.pb.ui.cmbwidget.CmbKeyboard;
import cmb.pb.ui.cmbwidget.CmbPwdEditText;

import com.meldenix.gold.common.util.AnalyticsHelperKt;
import com.talvivex.android.cmb.App;
import com.talvivex.android.cmb.HomeActivity;
import com.talvivex.android.cmb.R;
import com.talvivex.android.cmb.chart.RealTimeData;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.webcontainer.activity.BaseWebActivity;
import com.talvivex.android.webcontainer.webview.func.JsFunc;
import com.talvivex.android.webcontainer.webview.func.JsonFunc;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewMainCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the HomeActivity's login delegate in showLoginView, which is how sign-in results
 * reach onLogin.
 */
public class CmbImpl extends PlusImpl implements LoginProtocol {

    private static final String PluginSigninName = "com.meltara.plugin.signin";

    private static final String ApiCmd = "cmd";
    private static final String CmdGetToken = "getToken";

    /**
     * onLogin acts only when the request code and the result code both equal the pair for one
     * flow, and ignores every other combination.
     */
    private static final int LoginRequestCode = 1000;
    private static final int LoginResponseCode = 1000;
    private static final int YWTRequestCode = 2000;
    private static final int YWTResponseCode = 2000;

    /**
     * Both references are set together in showSecurityKeyboard and cleared in
     * closeSecurityKeyboard; being weak, they do not keep removed views alive.
     */
    private WeakReference<CmbPwdEditText> mCurrentSecurityInput;
    private WeakReference<CmbKeyboard> mCurrentSecurityKeyboard;


    // response
    private static final String ResponseToken = "token";
    /**
     * Keys read from the sign-in activity's result Intent; backAction also writes
     * ResponseLoginState into the activity result.
     */
    private static final String ResponseLoginToken = "token";
    private static final String ResponseLoginState = "state";

    /**
     * onLogin treats any state other than StateOk as failure, and only StateUserCancel gets the
     * cancel message.
     */
    private static final int StateOk = 0; // login successfully
    private static final int StateUserCancel = -2;
    private static final int StateAuthDenied = -4;

    /**
     * Filled by each showLoginView call, so a later call replaces them and only the latest page
     * request is answered.
     */
    private String mLoginSuccessJsCb;
    private String mLoginFailJsCb;
    /**
     * Set from the info object in showLoginView and reset to false only after a successful login;
     * when info is absent, the previous value stays.
     */
    private boolean ignoreYwtCheckAfterLogin = false;

    /**
     * Static, so every instance shares it, and it reads true until updateBackgroundState is first
     * called.
     */
    private static boolean isInBackground = true;

    public static void updateBackgroundState(boolean backgroundState) {
        isInBackground = backgroundState;
    }

    @AndroidWebViewCall
    public String getLastUserPhone() {
        // Reads the same private preferences file as getLastAccountInfo, and returns '' when
        // nothing is stored.
        SharedPreferences preferences = mWebView.getContext().getSharedPreferences("cmb_gold_sign_in_pref", Context.MODE_PRIVATE);
        String mobileOrEmail = preferences.getString("pref_user_last_input_account", "");
        ErLog.i("last account info: " + mobileOrEmail);
        // Wrapped in single quotes, whereas getLastAccountInfo returns raw JSON text that defaults
        // to {}.
        return "'" + mobileOrEmail + "'";
    }

    @AndroidWebViewCall
    public String getLastAccountInfo() {
        SharedPreferences preferences = mWebView.getContext().getSharedPreferences("cmb_gold_sign_in_pref", Context.MODE_PRIVATE);
        String accountInfo = preferences.getString("profile_account_info", "{}");
        ErLog.i("last account info: " + accountInfo);
        return accountInfo;
    }

    @AndroidWebViewCall
    public String getUserId() {
        String usrId = App.getDataFetcher().getUserId();
        ErLog.i("userId: " + usrId);
        return "'" + usrId + "'";
    }

    @AndroidWebViewCall
    public String inBackground() {
        // Yields the text "true" or "false".
        return String.valueOf(isInBackground);
    }


    @AndroidWebViewCall
    public String createUUID() {
        // Tries ANDROID_ID first, then the telephony device ID, and falls back to a random UUID.
        // The first two give the same result on every call, because nameUUIDFromBytes is
        // name-based, but the fallback differs each time.
        Context context = mWebView.getContext();
        try {
            String androidId =
                    Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

            // The ID is skipped when empty or equal to this one fixed value, and the code moves on
            // to the next source.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                return UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            }
        } catch (Exception e) {
            ErLog.exception(e);
        }

        // Each source has its own try, so a thrown exception (for example a null TelephonyManager,
        // or getDeviceId refused for lack of permission) just falls through to the next source.
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return UUID.nameUUIDFromBytes(imei.getBytes("utf8")).toString();
            }
        } catch (Exception e) {
            ErLog.exception(e);
        }

        return UUID.randomUUID().toString();
    }

    /**
     * Expects JSON such as {"cb":"fn"}; the token goes both to that callback and back as the
     * return value.
     */
    @AndroidWebViewCall
    public String getToken(String callback) {
        JSONObject cmdObj = JsonFunc.objectFrom(callback);
        String cb = cmdObj.optString("cb");

        Bundle data = new Bundle();
        data.putString(ApiCmd, CmdGetToken);

        String token = getHostToken();
        JsFunc.execJavaScriptCallbackWithString(mWebView, cb, token);
        return token;
    }

    @AndroidWebViewCall
    public String getHostVersionName(String callback) {
        JSONObject cmdObj = JsonFunc.objectFrom(callback);
        String cb = cmdObj.optString("cb");

        String appVersion = getHostVersion();
        JsFunc.execJavaScriptCallbackWithString(mWebView, cb, appVersion);
        return appVersion;
    }

    @AndroidWebViewCall
    public String ywtAccountExists() {
        boolean ywtExists = App.getDataFetcher().isYWTAccount();
        return ywtExists ? "1" : "0";
    }

    @AndroidWebViewMainCall
    public void showLoginView(String callback) {
        JSONObject cmdObj = JsonFunc.objectFrom(callback);
        mLoginSuccessJsCb = cmdObj.optString("successcb");
        mLoginFailJsCb = cmdObj.optString("failcb");

        // info.ywt == 1 sends the user straight to account opening instead of sign-in.
        JSONObject info = cmdObj.optJSONObject("info");

        boolean isKickedOut = false;
        boolean shouldGoToOpenAcc = false;
        if (info != null) {
            isKickedOut = info.optBoolean("is_kicked_out");
            shouldGoToOpenAcc = info.optInt("ywt", 0) == 1 ? true : false;
            ignoreYwtCheckAfterLogin = info.optInt("ignoreYwtCheckAfterLogin") == 1 ? true : false;
        }
        if (shouldGoToOpenAcc) {
            gotoOpenYWTAccount();
        } else {
            ((HomeActivity) mWebView.getActivity()).setLoginDelegate(this);
            Intent intent = new Intent();
            intent.putExtra("is_kicked_out", isKickedOut);
            // The same flag is sent under a plain key and a package-prefixed key.
            intent.putExtra("com.meldenix.gold" + ".is_kicked_out", isKickedOut);
            intent.setComponent(new ComponentName("com.meldenix.gold", "com.meltara.plugin.signin.ui.main.MainActivity"));
            try {
                // Failure to start the activity, such as when it is not installed, is logged and
                // shown as a toast, and no JS callback fires.
                mWebView.getActivity().startActivityForResult(intent, LoginRequestCode);
            } catch (Exception e) {
                ErLog.exception(e);
                Toast.makeText(mWebView.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @AndroidWebViewMainCall
    public void backAction(String callback) {
        // A nonzero resultCode becomes this activity's result, with openAccResult stored under the
        // state key; with 0 or a missing code, the page just goes back.
        HomeActivity rootActivity = (HomeActivity) mWebView.getActivity();
        if (rootActivity != null) {
            JSONObject cmdObj = JsonFunc.objectFrom(callback);
            int code = cmdObj.optInt("resultCode", 0);
            if (code != 0) {
                Intent data = new Intent();
                data.putExtra(ResponseLoginState, cmdObj.optInt("openAccResult"));
                rootActivity.setResult(code, data);
            }
            rootActivity.backAction();
        }
    }

    @AndroidWebViewMainCall
    public void showSecurityKeyboard(String config) {
        // Closes any earlier pair first, so only one input/keyboard pair is attached to the web
        // view at a time.
        closeSecurityKeyboard();

        try {
            BaseWebActivity webActivity = mWebView.getActivity();
            CmbKeyboard keyboard = (CmbKeyboard) ViewFunc.inflate(webActivity, R.layout.wc_keyboard);
            if (!TextUtils.isEmpty(config)) {
                keyboard.setCationText(config);
            }
            // The keyboard fills the whole web view.
            mWebView.addView(keyboard, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            // The input is zero-height, so it is not seen but still holds focus and the typed
            // text. Its time-based session ID is replaced by the page's sid in
            // getSecurityKeyboardValue.
            CmbPwdEditText et = (CmbPwdEditText) ViewFunc.inflate(webActivity, R.layout.wc_keyboard_input);
            et.setSessionID("SessionId" + System.currentTimeMillis());
            mWebView.addView(et, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
            et.bindKeyboardView(keyboard);

            // Every change sends the whole current text to the page, quoted as a JSON string.
            et.addTextChangedListener(new PwdTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // quote the text so it cannot break out of the JS string literal
                    String jsFunc = "window.plus.CMB.SecurityKeyboard._setReceiveFunc(" + JSONObject.quote(s.toString()) + ");";
                    JsFunc.execJavaScript(mWebView, jsFunc);
                }
            });

            // Focus makes key presses from the bound keyboard land in this input.
            et.requestFocus();

            mCurrentSecurityInput = new WeakReference<>(et);
            mCurrentSecurityKeyboard = new WeakReference<>(keyboard);
        } catch (Exception e) {
            // Errors are only printed, and the fields keep the null values closeSecurityKeyboard
            // left them.
            e.printStackTrace();
        }
    }

    @AndroidWebViewMainCall
    public void closeSecurityKeyboard() {
        // The keyboard is handled inside the input's branch, so it is removed only while the input
        // is still reachable.
        if (mCurrentSecurityInput != null && mCurrentSecurityInput.get() != null) {
            CmbPwdEditText et = mCurrentSecurityInput.get();
            ViewGroup parent = (ViewGroup) et.getParent();
            if (parent != null) {
                parent.removeView(et);
            }
            mCurrentSecurityInput = null;

            if (mCurrentSecurityKeyboard != null && mCurrentSecurityKeyboard.get() != null) {
                CmbKeyboard keyboard = mCurrentSecurityKeyboard.get();
                parent = (ViewGroup) keyboard.getParent();
                if (parent != null) {
                    parent.removeView(keyboard);
                }
                mCurrentSecurityKeyboard = null;
            }
        }
    }

    @AndroidWebViewCall
    public String getSecurityKeyboardValue(String callback) {
        String value = "";
        if (mCurrentSecurityInput != null && mCurrentSecurityInput.get() != null) {
            JSONObject json = JsonFunc.objectFrom(callback);
            String sessionId = json.optString("sid");
            String cb = json.optString("cb");

            CmbPwdEditText et = mCurrentSecurityInput.get();
            et.setSessionID(sessionId);
            value = et.getEnctyptText();

            JsFunc.execJavaScriptCallbackWithString(mWebView, cb, value);
        }

        return value;
    }

    @AndroidWebViewCall
    public String getSecurityKeyboardLength(String callback) {
        // Gives the plain character count as a string, for example "6" after six keys, or "" when
        // no keyboard is open.
        String length = "";
        if (mCurrentSecurityInput != null && mCurrentSecurityInput.get() != null) {
            JSONObject json = JsonFunc.objectFrom(callback);
            String cb = json.optString("cb");

            CmbPwdEditText et = mCurrentSecurityInput.get();
            length = "" + et.getText().toString().length();

            JsFunc.execJavaScriptCallbackWithString(mWebView, cb, length);
        }

        return length;
    }

    @AndroidWebViewCall
    public void setEconomyData(String callback) {
        JSONObject json = JsonFunc.objectFrom(callback);
        String chartId = json.optString("cid");

        JSONObject dataJson = json.optJSONObject("data");
        if (TextUtils.isEmpty(chartId) || dataJson == null) {
            return;
        }

        JSONArray dataArray = dataJson.optJSONArray("data");
        if (dataArray == null || dataArray.length() == 0) {
            ErLog.e("RealTimeInfo, No data found");
            return;
        }

        int count = dataArray.length();
        LongSparseArray<RealTimeData> realTimeDataMap = new LongSparseArray<>(count);
        for (int i = 0; i < count; ++i) {
            JSONObject data = dataArray.optJSONObject(i);
            RealTimeData realTimeData = RealTimeData.entryFromJsonObj(data);
            // occurencetime is multiplied by 1000 to form the key, for example 60 becomes 60000.
            // Entries with the same time overwrite earlier ones, because put replaces existing
            // keys.
            long timestamp = realTimeData.occurencetime * 1000L;
            realTimeDataMap.put(timestamp, realTimeData);
        }

        HomeActivity activity = (HomeActivity) mWebView.getActivity();
        activity.updateRealTimeInfoData(chartId, realTimeDataMap);
    }

    @Override
    public String jsObjectName() {
        return CmbFeature;
    }

    /**
     * Static and based on the App context, so it works without a web view; returns "0" if the
     * package lookup fails.
     */
    public static String getHostVersion() {
        String appVersion = "0";
        try {
            Context context = App.get();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (Exception e) {
            ErLog.exception(e);
        }
        return appVersion;
    }

    private String getHostToken() {
        return App.getDataFetcher().getToken();
    }

    @Override
    public void clean() {
        super.clean();
    }

    @Override
    public void onLogin(int requestCode, int resultCode, Intent data) {
        // Handles the account-opening result by sending the current ywt status as an object, for
        // example {"ywt":true}, to the stored success callback.
        if (requestCode == YWTRequestCode && resultCode == YWTResponseCode) {
            boolean ywt = App.getDataFetcher().isYWTAccount();
            JSONObject json = new JSONObject();
            try {
                json.put("ywt", ywt);
            } catch (JSONException e) {
                ErLog.exception(e);
            }
            JsFunc.execJavaScriptCallbackWithObject(mWebView, mLoginSuccessJsCb, json);
        } else if (requestCode == LoginRequestCode && resultCode == LoginResponseCode) {
            // With no data the state is StateAuthDenied; with data but no state extra it is
            // StateUserCancel.
            int code = StateAuthDenied;
            if (data != null) {
                code = data.getIntExtra(ResponseLoginState, StateUserCancel);
            }
            if (code == StateOk) {
                // After a good sign-in, account opening starts unless skipped or the account
                // already has ywt. The token callback still runs below, and the later
                // account-opening result calls the same success callback again through the first
                // branch.
                boolean ywtFlag = ignoreYwtCheckAfterLogin || App.getDataFetcher().isYWTAccount();
                if (!ywtFlag) {
                    gotoOpenYWTAccount();
                }
                ignoreYwtCheckAfterLogin = false;
                if (data != null) {
                    String token = data.getStringExtra(ResponseLoginToken);
                    JsFunc.execJavaScriptCallbackWithString(mWebView, mLoginSuccessJsCb, token);

                    String uid = data.getStringExtra("uid");
                    if (!TextUtils.isEmpty(uid)) {
                        AnalyticsHelperKt.loginWithUid(uid);
                    }
                }
            } else {
                // The default failure message is used for StateAuthDenied and any other code; only
                // StateUserCancel swaps in the cancel message.
                String errorMsg = "登录失败";
                if (code == StateUserCancel) {
                    errorMsg = "取消登录";
                }
                JsFunc.execJavaScriptCallbackWithString(mWebView, mLoginFailJsCb, errorMsg);
            }
        }
    }

    public void gotoOpenYWTAccount() {
        Intent intent = new Intent();

        intent.putExtra("url", App.getDataFetcher().getRegisterUrl());
        intent.setComponent(new ComponentName("com.meldenix.gold", "com.meldenix.gold.view.webview.AccountRegisterWebViewActivity"));
        try {
            // YWTRequestCode routes the result to onLogin's first branch, which reuses
            // mLoginSuccessJsCb.
            mWebView.getActivity().startActivityForResult(intent, YWTRequestCode);
        } catch (Exception ex) {
            ErLog.exception(ex);
            Toast.makeText(mWebView.getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @AndroidWebViewMainCall
    public void openCouponsHome() {
        Intent intent = new Intent();
        // Started with a new-task flag and no request code, so no result comes back to onLogin.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.meldenix.gold", "com.meldenix.gold.ui.profile.rewards.PacketShareActivity"));
        try {
            mWebView.getActivity().startActivity(intent);
        } catch (Exception ex) {
            ErLog.exception(ex);
            Toast.makeText(mWebView.getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty TextWatcher, so the anonymous subclass in showSecurityKeyboard overrides only
     * afterTextChanged.
     */
    private static abstract class PwdTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
