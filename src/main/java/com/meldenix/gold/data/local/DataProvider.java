/*
 * Serves a small set of string values to callers through ContentProvider.call, such as a token,
 * user id, push id and account data, backed by its own SharedPreferences file named dataProvider.
 * The constructor builds one handler object per operation. onCreate opens the preferences and the
 * device info helper, and only then fills the map from method name to handler, so any call made
 * before onCreate finds no handler. call looks up the handler by method name and passes it arg and
 * extras; setters store arg, while getters ignore both and return a Bundle holding key_value and
 * key_result. The row-based query, insert, update, delete and getType operations all throw, so
 * call is the only working entry point.
 */
package com.meldenix.gold.data.local;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.core.DeviceInfoHelper;

import java.util.HashMap;

public final class DataProvider extends ContentProvider {
    public static final Companion Companion;
    /**
     * Set in onCreate and read by every handler when it is invoked. Handlers do not capture this
     * field when they are built, which is why they can be constructed before any context exists.
     */
    private SharedPreferences prefs;
    private DeviceInfoHelper deviceInfoHelper;
    /**
     * Maps the method name passed to call onto its handler. Only registerHandlers writes to it;
     * after that it is only read.
     */
    private final HashMap<String, Function2<String, Bundle, Bundle>> handlers;
    private final Function2<String, Bundle, Bundle> setTokenHandler;
    private final Function2<String, Bundle, Bundle> getTokenHandler;
    private final Function2<String, Bundle, Bundle> setUserIdHandler;
    private final Function2<String, Bundle, Bundle> getUserIdHandler;
    private final Function2<String, Bundle, Bundle> setPushIdHandler;
    private final Function2<String, Bundle, Bundle> getPushIdHandler;
    private final Function2<String, Bundle, Bundle> getDeviceIdHandler;
    private final Function2<String, Bundle, Bundle> getOpenAccountHandler;
    private final Function2<String, Bundle, Bundle> setOpenAccountHandler;
    private final Function2<String, Bundle, Bundle> setRegisterUrlHandler;
    private final Function2<String, Bundle, Bundle> getRegisterUrlHandler;
    private final Function2<String, Bundle, Bundle> setLastUserAccountHandler;
    private final Function2<String, Bundle, Bundle> getLastUserAccountHandler;
    private final Function2<String, Bundle, Bundle> getYWTAccountHandler;
    private final Function2<String, Bundle, Bundle> setYWTAccountHandler;
    private final Function2<String, Bundle, Bundle> setEUidHandler;
    private final Function2<String, Bundle, Bundle> getEUidHandler;
    /**
     * Preference keys inside the dataProvider file. Each getter and setter pair goes through the
     * same key, so changing a key's value orphans whatever was stored under the old one.
     */
    private static String accessTokenKey;
    private static String userIdKey;
    private static String pushIdKey;
    /**
     * Only a prefix: the full key is this prefix followed by the stored user id, so each user id
     * gets its own open-account value.
     */
    private static String openAccountKeyPrefix;
    private static String registerUrlKey;
    private static String lastAccountKey;
    private static String ywtAccountKey;
    private static String eUidKey;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Intrinsics.checkParameterIsNotNull(method, "method");
        // The lookup uses the exact, case-sensitive name, so getuserid does not reach the
        // getUserId handler.
        Function2<String, Bundle, Bundle> handler = this.handlers.get(method);
        if(handler == null) {
            LogUtil.error("DataProvider cannot find method:" + method);
            // An unknown method returns an empty Bundle with no key_result, so a caller reading
            // key_result with getBoolean sees false, the same as a setIsOpenAccount that stored
            // nothing.
            Bundle result = new Bundle();

            return result;
        } else {
            // arg becomes the handler's value parameter. extras is passed through, but no handler
            // reads it.
            return handler.invoke(arg, extras);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        // Row access is not offered; all reads and writes go through call.
        throw new IllegalArgumentException("DataProvider query called");
    }

    @Override
    public boolean onCreate() {
        LogUtil.info("Data Provider onCreate");
        // Mode 0 is MODE_PRIVATE. This file is separate from the cmb_gold_pref file used by
        // AppPreferences, so the user id stored here under pref_user_id is not the profile_user_id
        // that AppPreferences returns.
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("dataProvider", 0);

        this.prefs = sharedPreferences;

        // Built after prefs is assigned because it is given that preferences object.
        this.deviceInfoHelper = new DeviceInfoHelper(this.getContext(), this.prefs);
        // Registering last keeps the map empty until both fields above exist, so no handler can
        // run with a null prefs or helper.
        this.registerHandlers();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        throw new IllegalArgumentException("DataProvider insert called");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        throw new IllegalArgumentException("DataProvider update called");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        throw new IllegalArgumentException("DataProvider delete called");
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        throw new IllegalArgumentException("DataProvider getType called");
    }

    /**
     * These name strings are the contract with callers. A name missing here makes call return an
     * empty Bundle even when its handler exists.
     */
    private final void registerHandlers() {
        this.handlers.put("setToken", this.setTokenHandler);
        this.handlers.put("getToken", this.getTokenHandler);
        this.handlers.put("setUserId", this.setUserIdHandler);
        this.handlers.put("getUserId", this.getUserIdHandler);
        this.handlers.put("setPushId", this.setPushIdHandler);
        this.handlers.put("getPushId", this.getPushIdHandler);
        this.handlers.put("getDeviceId", this.getDeviceIdHandler);
        this.handlers.put("setIsOpenAccount", this.setOpenAccountHandler);
        this.handlers.put("getIsOpenAccount", this.getOpenAccountHandler);
        this.handlers.put("getRegisterUrl", this.getRegisterUrlHandler);
        this.handlers.put("setRegisterUrl", this.setRegisterUrlHandler);
        this.handlers.put("setLastUserAccount", this.setLastUserAccountHandler);
        this.handlers.put("getLastUserAccount", this.getLastUserAccountHandler);
        this.handlers.put("setYWTAccount", this.setYWTAccountHandler);
        this.handlers.put("getYWTAccount", this.getYWTAccountHandler);
        this.handlers.put("setEUid", this.setEUidHandler);
        this.handlers.put("getEUid", this.getEUidHandler);
    }

    public DataProvider() {
        // Created before the handlers so that registerHandlers has a map to fill; each handler
        // only holds a reference to this instance.
        this.handlers = new HashMap<>();

        final class SetTokenHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            SetTokenHandler() {
                // The 2 is the lambda's arity, matching the value and extras parameters of
                // Function2; every handler below passes the same number.
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // Stores arg as the access token. A null arg removes the stored token, because
                // SharedPreferences treats putString with null as a removal. apply returns before
                // the disk write, and key_result is true whatever the outcome of that write.
                DataProvider.getPrefs(DataProvider.this).edit().putString(DataProvider.getAccessTokenKey(), value).apply();
                Bundle result = new Bundle();
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.setTokenHandler = new SetTokenHandler();

        final class GetTokenHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetTokenHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // key_value is null when no token is stored. key_result is true either way, so it
                // does not tell the caller whether a value exists.
                String token = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getAccessTokenKey(), null);
                Bundle result = new Bundle();
                result.putString("key_value", token);
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getTokenHandler = new GetTokenHandler();

        final class SetUserIdHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            SetUserIdHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // The user id written here is the one the open-account handlers use to build their
                // per-user key, so it must be set before setIsOpenAccount can store anything.
                DataProvider.getPrefs(DataProvider.this).edit().putString(DataProvider.getUserIdKey(), value).apply();
                Bundle result = new Bundle();
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.setUserIdHandler = new SetUserIdHandler();

        final class GetUserIdHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetUserIdHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                String userId = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getUserIdKey(), null);
                Bundle result = new Bundle();
                result.putString("key_value", userId);
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getUserIdHandler = new GetUserIdHandler();

        final class SetPushIdHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            SetPushIdHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // Same store pattern as setToken, under the push id key.
                DataProvider.getPrefs(DataProvider.this).edit().putString(DataProvider.getPushIdKey(), value).apply();
                Bundle result = new Bundle();
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.setPushIdHandler = new SetPushIdHandler();

        final class GetPushIdHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetPushIdHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                String pushId = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getPushIdKey(), null);
                Bundle result = new Bundle();
                result.putString("key_value", pushId);
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getPushIdHandler = new GetPushIdHandler();

        final class GetDeviceIdHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetDeviceIdHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                Bundle result = new Bundle();
                // The device id comes from DeviceInfoHelper rather than from this provider's own
                // keys, and there is no matching set operation.
                result.putString("key_value", DataProvider.getDeviceInfoHelper(DataProvider.this).getDeviceId());
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getDeviceIdHandler = new GetDeviceIdHandler();

        // The open-account flag is stored per user id
        final class GetOpenAccountHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetOpenAccountHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // A missing user id falls back to "", which gives the bare prefix as the key.
                // setIsOpenAccount never writes that key, so the result in that case is "".
                String userId = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getUserIdKey(), "");
                // Example: with user id u1 stored, the key read is pref_open_account_u1. After
                // switching to user id u2, the value for u1 stays stored, but this returns the
                // value for u2, or "" if there is none.
                String openAccount = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getOpenAccountKeyPrefix() + userId, "");
                Bundle result = new Bundle();
                result.putString("key_value", openAccount);
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getOpenAccountHandler = new GetOpenAccountHandler();

        final class SetOpenAccountHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            SetOpenAccountHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                String userId = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getUserIdKey(), null);
                Bundle result;
                // With a null or empty user id no per-user key can be built, so nothing is stored
                // and the empty Bundle reports key_result as false.
                if (userId != null && userId.length() != 0) {
                    DataProvider.getPrefs(DataProvider.this).edit().putString(DataProvider.getOpenAccountKeyPrefix() + userId, value).apply();
                    result = new Bundle();
                    result.putBoolean("key_result", true);
                } else {
                    result = new Bundle();
                }
                return result;
            }
        }
        this.setOpenAccountHandler = new SetOpenAccountHandler();

        final class SetRegisterUrlHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            SetRegisterUrlHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // Same store pattern, under the register URL key.
                DataProvider.getPrefs(DataProvider.this).edit().putString(DataProvider.getRegisterUrlKey(), value).apply();
                Bundle result = new Bundle();
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.setRegisterUrlHandler = new SetRegisterUrlHandler();

        final class GetRegisterUrlHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetRegisterUrlHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                String registerUrl = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getRegisterUrlKey(), null);
                Bundle result = new Bundle();
                result.putString("key_value", registerUrl);
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getRegisterUrlHandler = new GetRegisterUrlHandler();

        final class SetLastUserAccountHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            SetLastUserAccountHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // Stored under a key independent of the user id, so it is kept when setUserId
                // changes.
                DataProvider.getPrefs(DataProvider.this).edit().putString(DataProvider.getLastAccountKey(), value).apply();
                Bundle result = new Bundle();
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.setLastUserAccountHandler = new SetLastUserAccountHandler();

        final class GetLastUserAccountHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetLastUserAccountHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                String lastAccount = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getLastAccountKey(), null);
                Bundle result = new Bundle();
                result.putString("key_value", lastAccount);
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getLastUserAccountHandler = new GetLastUserAccountHandler();

        final class GetYWTAccountHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetYWTAccountHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // Unlike the other getters, a missing YWT account comes back as "" rather than
                // null.
                String ywtAccount = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getYwtAccountKey(), "");
                Bundle result = new Bundle();
                result.putString("key_value", ywtAccount);
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getYWTAccountHandler = new GetYWTAccountHandler();

        final class SetYWTAccountHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            SetYWTAccountHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                DataProvider.getPrefs(DataProvider.this).edit().putString(DataProvider.getYwtAccountKey(), value).apply();
                Bundle result = new Bundle();
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.setYWTAccountHandler = new SetYWTAccountHandler();

        final class SetEUidHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            SetEUidHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // Same store pattern, under the eUid key.
                DataProvider.getPrefs(DataProvider.this).edit().putString(DataProvider.getEUidKey(), value).apply();
                Bundle result = new Bundle();
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.setEUidHandler = new SetEUidHandler();

        final class GetEUidHandler extends Lambda<Bundle> implements Function2<String, Bundle, Bundle> {
            GetEUidHandler() {
                super(2);
            }

            @Override
            public final Bundle invoke(String value, Bundle extras) {
                // key_value is null when no eUid is stored.
                String eUid = DataProvider.getPrefs(DataProvider.this).getString(DataProvider.getEUidKey(), null);
                Bundle result = new Bundle();
                result.putString("key_value", eUid);
                result.putBoolean("key_result", true);
                return result;
            }
        }
        this.getEUidHandler = new GetEUidHandler();
    }

    /**
     * Static accessors let the local handler classes reach this instance's fields and the key
     * constants. They return whatever is set at call time, so getPrefs returns null before
     * onCreate has run.
     */
    public static final SharedPreferences getPrefs(DataProvider provider) {
        return provider.prefs;
    }

    public static final DeviceInfoHelper getDeviceInfoHelper(DataProvider provider) {
        return provider.deviceInfoHelper;
    }

    public static final String getAccessTokenKey() {
        return accessTokenKey;
    }

    public static final String getUserIdKey() {
        return userIdKey;
    }

    public static final String getPushIdKey() {
        return pushIdKey;
    }

    public static final String getOpenAccountKeyPrefix() {
        return openAccountKeyPrefix;
    }

    public static final String getRegisterUrlKey() {
        return registerUrlKey;
    }

    public static final String getLastAccountKey() {
        return lastAccountKey;
    }

    public static final String getYwtAccountKey() {
        return ywtAccountKey;
    }

    public static final String getEUidKey() {
        return eUidKey;
    }

    static {
        // Key values are fixed here when the class loads, before any instance or handler exists.
        lastAccountKey = "pref_last_account";
        ywtAccountKey = "pref_YWT_account";
        eUidKey = "pref_e_uid";
        accessTokenKey = "pref_access_token";
        userIdKey = "pref_user_id";
        pushIdKey = "pref_push_id";
        openAccountKeyPrefix = "pref_open_account_";
        registerUrlKey = "pref_register_url";
        Companion = new Companion((DefaultConstructorMarker) null);
        accessTokenKey = "pref_access_token";
        userIdKey = "pref_user_id";
        pushIdKey = "pref_push_id";
        openAccountKeyPrefix = "pref_open_account_";
        registerUrlKey = "pref_register_url";
        lastAccountKey = "pref_last_account";
        ywtAccountKey = "pref_YWT_account";
        eUidKey = "pref_e_uid";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
