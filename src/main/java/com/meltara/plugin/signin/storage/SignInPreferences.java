/*
 * Wraps one private SharedPreferences file holding sign-in state: the last typed account, refresh
 * token, public key, lock and biometric settings, the pattern password and retry count, agreement
 * and guide flags, a cached profile string and a message timestamp. Each writer stores one key
 * with apply, which updates memory at once and persists asynchronously. Each single-key getter
 * reads its key back with a fixed default. Listeners registered here see changes to any key in the
 * file, and isAnyLockEnabled combines two of the stored switches.
 */
package com.meltara.plugin.signin.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SignInPreferences {
    private final SharedPreferences prefs;

    @SuppressLint("ApplySharedPref")
    public SignInPreferences(Context context) {
        // Every instance opening this same file name shares one underlying store within the
        // process, so separate SignInPreferences objects see each other's writes.
        prefs = context.getSharedPreferences("cmb_gold_sign_in_pref", Context.MODE_PRIVATE);
    }

    /**
     * 记录最近输入的账号
     */
    public void setLastInputAccount(String lastInputAccount) {
        prefs.edit().putString("pref_user_last_input_account", lastInputAccount).apply();
    }

    public String getLastInputAccount() {
        // Returns an empty string, not null, when no account was saved.
        return prefs.getString("pref_user_last_input_account", "");
    }

    /**
     * 体验金账户开关
     */
    public void setCouponStatus(boolean status) {
        prefs.edit().putBoolean("pref_coupon_status", status).apply();
    }

    public boolean getCouponStatus() {
        return prefs.getBoolean("pref_coupon_status", false);
    }

    /**
     * 注册监听
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps only a weak reference to listeners. Callers must hold their own
        // reference, or the listener can be collected and stop firing.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 移除监听
     */
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 存储 refresh token
     */
    public void setRefreshToken(String refreshToken) {
        prefs.edit().putString("pref_refresh_token", refreshToken).apply();
    }

    public String getRefreshToken() {
        // Returns an empty string when nothing was stored.
        return prefs.getString("pref_refresh_token", "");
    }

    /**
     * public key
     */
    public void setPublicKey(String publicKey) {
        prefs.edit().putString("pref_public_key", publicKey).apply();
    }

    public String getPublicKey() {
        return prefs.getString("pref_public_key", "");
    }

    public void setNeedUpdatePublicKey(boolean status) {
        prefs.edit().putBoolean("pref_need_update_public_key", status).apply();
    }

    public boolean isNeedUpdatePublicKey() {
        // Defaults to true, so until it is set false the public key is treated as needing an
        // update.
        return prefs.getBoolean("pref_need_update_public_key", true);
    }

    /**
     * 是否需要设置生物识别登录
     */
    public void setNeedSettingBiometricLogin(boolean status) {
        prefs.edit().putBoolean("pref_need_setting_biometric_login", status).apply();
    }

    public boolean isNeedSettingBiometricLogin() {
        // Also defaults to true until explicitly cleared.
        return prefs.getBoolean("pref_need_setting_biometric_login", true);
    }

    public boolean isFingerSwitchStatus() {
        return prefs.getBoolean("key_finger_switch_status", false);
    }

    public void setFingerSwitchStatus(boolean status) {
        prefs.edit().putBoolean("key_finger_switch_status", status).apply();
    }

    public boolean isPatternLockSwitchStatus() {
        return prefs.getBoolean("key_pattern_lock_switch_status", false);
    }

    public void setPatternLockSwitchStatus(boolean status) {
        prefs.edit().putBoolean("key_pattern_lock_switch_status", status).apply();
    }

    /**
     * 手势密码是否开启
     */
    public boolean isPatternLockEnabled() {
        return prefs.getBoolean("key_pattern_lock_enabled", false);
    }

    public void setPatternLockEnabled(boolean status) {
        prefs.edit().putBoolean("key_pattern_lock_enabled", status).apply();
    }

    /**
     * 手势密码
     */
    public String getPatternLockPassword() {
        // Returns the stored string exactly as written, or an empty string if unset.
        return prefs.getString("key_pattern_lock_password", "");
    }

    public void setPatternLockPassword(String password) {
        prefs.edit().putString("key_pattern_lock_password", password).apply();
    }

    /**
     * 是否开启了任意锁
     */
    public boolean isAnyLockEnabled(){
        // True when either the pattern lock switch or the fingerprint switch is on. The
        // pattern-enabled flag and the hidden-pattern flag are not consulted.
        return isPatternLockSwitchStatus() || isFingerSwitchStatus();
    }

    /**
     * 是否开启隐藏手势的开关
     */
    public void setHiddenPatternLockSwitchStatus(boolean hiddenPatternLock) {
        prefs.edit().putBoolean("key_hidden_pattern_lock_switch_status",hiddenPatternLock).apply();
    }

    public boolean isHiddenPatternLockSwitchStatus() {
        return prefs.getBoolean("key_hidden_pattern_lock_switch_status",false);
    }

    /**
     * 密码出错的次数
     */
    public void setPatternRetryCount(int count) {
        // Stores the count as given; nothing here increments, caps or resets it.
        prefs.edit().putInt("key_pattern_retry_count",count).apply();
    }

    public int getPatternRetryCount() {
        return prefs.getInt("key_pattern_retry_count",0);
    }

    public void setKickedOut(boolean kickedOut){
        prefs.edit().putBoolean("key_is_kicked_out",kickedOut).apply();
    }

    public boolean isKickedOut() {
        return prefs.getBoolean("key_is_kicked_out",false);
    }


    /**
     * Only ever writes true, and no method here resets the guide flag.
     */
    public void markAccountPasswordGuideShown() {
        prefs.edit().putBoolean("key_is_account_password_guide",true).apply();
    }

    public boolean isAccountPasswordGuide() {
        return prefs.getBoolean("key_is_account_password_guide",false);
    }

    /**
     * 本地缓存用户的账户资料信息
     */
    public void setProfileAccountInfo(String info){
        prefs.edit().putString("profile_account_info",info).apply();
    }

    public String getProfileAccountInfo(){
        // Unlike the other string getters, this one defaults to null, so callers must handle a
        // missing cache.
        return prefs.getString("profile_account_info",null);
    }

    /**
     * 是否已经点击过同意协议
     */
    public boolean isAgreeProtocol() {
        return prefs.getBoolean("key_agree_protocol",false);
    }

    public void setAgreeProtocol(boolean agreeProtocol) {
        prefs.edit().putBoolean("key_agree_protocol",agreeProtocol).apply();
    }


    public String getGodWealthShareApi() {
        return prefs.getString("key_god_wealth_share_api","");
    }

    public void setGodWealthShareApi(String godWealthShareApi) {
        prefs.edit().putString("key_god_wealth_share_api",godWealthShareApi).apply();
    }

    public void setLatestMsgTime(long latestMsgTime){
        prefs.edit().putLong("latest_msg_time",latestMsgTime).apply();
    }

    public long getLatestMsgTime(){
        // Returns 0 when no time has been saved.
        return prefs.getLong("latest_msg_time",0);
    }

}
