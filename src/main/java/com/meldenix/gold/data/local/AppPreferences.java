/*
 * Reads and writes the app's local settings and cached values in one private SharedPreferences
 * file, with one getter and setter pair per key. Every instance opens the same named file, so a
 * value written through one instance is visible to all the others. Most setters use apply, which
 * updates memory at once and writes to disk in the background; the two account-visibility setters
 * use commit, which writes before returning. Getters return a fixed default when a key was never
 * written, and the two first-open checks clear their own flag as they read it.
 */
package com.meldenix.gold.data.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Backing store for every method below. Key strings are written out as literals in each
     * method, so a getter and its setter must spell the key identically or the value is lost.
     */
    private final SharedPreferences prefs;

    @SuppressLint("ApplySharedPref")
    public AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app. The file name ties this class to data already
        // stored under it, so renaming it resets every setting to its default.
        prefs = context.getSharedPreferences("cmb_gold_pref", Context.MODE_PRIVATE);
    }

    @SuppressLint("ApplySharedPref")
    public void setHomeAccountInfoHidden(boolean isHidden) {
        // commit writes to disk on the calling thread before returning, so the hidden state is on
        // disk once this method ends. Its boolean result is ignored, so a failed write goes
        // unreported. The lint suppression above covers this commit call.
        prefs.edit().putBoolean("home_account_info_hidden", isHidden).commit();
    }

    public boolean isHomeAccountInfoHidden() {
        return prefs.getBoolean("home_account_info_hidden", false);
    }

    public void setProfileAccountInfoHidden(boolean isHidden) {
        // Written synchronously with commit, the same as the home flag.
        prefs.edit().putBoolean("profile_account_info_hidden", isHidden).commit();
    }

    public boolean isProfileAccountInfoHidden() {
        return prefs.getBoolean("profile_account_info_hidden", false);
    }

    /**
     * 设置意见反馈
     */
    public void setProfileFeedback(String feedback) {
        prefs.edit().putString("profile_feedback_pref", feedback).apply();
    }

    /**
     * 获取意见反馈信息
     */
    public String getProfileFeedback() {
        return prefs.getString("profile_feedback_pref", "");
    }

    /**
     * 设置推送通知
     */
    public void setProfileSettingPush(Boolean isPush) {
        // isPush is unboxed for putBoolean, so a null argument throws NullPointerException; the
        // same holds for isRemind in setProfileSettingReminder.
        prefs.edit().putBoolean("profile_setting_push_pref", isPush).apply();
    }

    /**
     * 获取推送通知设置
     */
    public Boolean getProfileSettingPush() {
        // Defaults to true, so push counts as on until it is explicitly turned off.
        return prefs.getBoolean("profile_setting_push_pref", true);
    }

    /**
     * 设置提醒设置
     */
    public void setProfileSettingReminder(Boolean isRemind) {
        prefs.edit().putBoolean("profile_setting_reminder_pref", isRemind).apply();
    }

    /**
     * 获取提醒设置
     */
    public Boolean getProfileSettingReminder() {
        return prefs.getBoolean("profile_setting_reminder_pref", true);
    }

    /**
     * 设置退出登录时间
     * <p>APP预设退出登录时间均为 30 分钟</p>
     */
    public void setBackOnlineTime(int backOnlineTime) {
        prefs.edit().putInt("profile_setting_back_online_time", backOnlineTime).apply();
    }

    /**
     * 获取退出登录时间
     */
    public int getBackOnlineTime() {
        return prefs.getInt("profile_setting_back_online_time", 30);
    }

    /**
     * 设置退出后台时间
     */
    public void setRealBackOnlineTime(long time) {
        prefs.edit().putLong("profile_real_back_online_time", time).apply();
    }

    /**
     * 获取退出后台时间
     */
    public long getRealBackOnlineTime() {
        // Returns 0 when no time has been stored.
        return prefs.getLong("profile_real_back_online_time", 0);
    }


    /**
     * 是否第一次打开APP
     */
    public boolean isFirstOpen() {
        boolean firstOpen = prefs.getBoolean("first_open", true);
        // The flag is cleared on every call, so only the first call after the preference file is
        // created or cleared returns true. A second call in the same run already returns false, so
        // call this once and keep the result.
        prefs.edit().putBoolean("first_open", false).apply();
        return firstOpen;
    }

    public boolean isHomeGuideShowed() {
        return prefs.getBoolean("home_guide_showed", false);
    }

    public void setHomeGuideShowed() {
        // This class offers no way to set the flag back to false.
        prefs.edit().putBoolean("home_guide_showed", true).apply();
    }

    /**
     * 是否第一次打开引导页
     */
    public boolean isFirstOpenWelcomePage() {
        boolean firstOpen = prefs.getBoolean("first_open_welcome_page", true);
        // Uses the same read-then-clear pattern as isFirstOpen but on its own key, so the two
        // flags are independent: this can still return true after isFirstOpen has returned false.
        prefs.edit().putBoolean("first_open_welcome_page", false).apply();
        return firstOpen;
    }

    /**
     * 获取引导页版本
     */
    public int getWelcomePageVersion() {
        return prefs.getInt("welcome_page_version", 0);
    }

    /**
     * 设置引导页版本
     */
    public void setWelcomePageVersion(int version) {
        prefs.edit().putInt("welcome_page_version", version).apply();
    }

    /**
     * 获取最近一次更新的版本
     */
    public String getLastAppUpdateVersion() {
        return prefs.getString("last_app_update_version", "");
    }

    /**
     * 设置最近一次更新的版本
     */
    public void setLastAppUpdateVersion(String version) {
        prefs.edit().putString("last_app_update_version", version).apply();
    }

    /**
     * 获取宿主应用版本号
     */
    public int getHostVersionCode() {
        return prefs.getInt("host_version_code", 0);
    }

    /**
     * 设置宿主应用版本号
     */
    public void setHostVersionCode(int version) {
        prefs.edit().putInt("host_version_code", version).apply();
    }

    /**
     * 获取最近一次推荐红包弹框的时间
     */
    public long getLatestRecommendRedPacketPopTime() {
        // The key string ends with a space, and the setter below uses exactly the same string.
        // Both must change together, or the stored time reads back as 0.
        return prefs.getLong("key_latest_recommend_red_packet_pop_time ", 0);
    }

    /**
     * 设置更近一次推荐红包弹框的时间
     */
    public void setLatestRecommendRedPacketPopTime(long time) {
        prefs.edit().putLong("key_latest_recommend_red_packet_pop_time ", time).apply();
    }

    /**
     * 存储AccountInfo 数据
     */
    public void setProfileAccountInfo(String jsonStr) {
        prefs.edit().putString("profile_account_info", jsonStr).apply();
    }

    public String getProfileAccountInfo() {
        // Unlike most string getters here, this defaults to null, so callers must handle a missing
        // value; getProfileUserId behaves the same way.
        return prefs.getString("profile_account_info", null);
    }

    /**
     * 存储 UserId
     */
    public void setProfileUserId(String userId) {
        prefs.edit().putString("profile_user_id", userId).apply();
    }

    public String getProfileUserId() {
        return prefs.getString("profile_user_id", null);
    }

    public String getSystemConfig() {
        return prefs.getString("system_config", "");
    }

    public void setSystemConfig(String config) {
        prefs.edit().putString("system_config", config).apply();
    }

    public String getAvailableNewbieClassUrl() {
        return prefs.getString("available_newbie_class_url", "");
    }

    public void setAvailableNewbieClassUrl(String url) {
        prefs.edit().putString("available_newbie_class_url", url).apply();
    }

    public void setDomainsEnv(String env) {
        prefs.edit().putString("domains_env", env).apply();
    }

    public String getDomainsEnv() {
        return prefs.getString("domains_env","");
    }

    public void setDomainsProjectId(String projectId) {
        prefs.edit().putString("domains_project_id", projectId).apply();
    }
    public String getDomainsProjectId() {
       return prefs.getString("domains_project_id","");
    }

    public void setHomeSystemMessageId(String id) {
        prefs.edit().putString("home_system_message_id", id).apply();
    }
    public String getHomeSystemMessageId() {
        return prefs.getString("home_system_message_id","");
    }


    public void setMoneyPublicKey(String value) {
        prefs.edit().putString("pref_money_public_key", value).apply();
    }

    public String getMoneyPublicKey() {
        return prefs.getString("pref_money_public_key", "");
    }

    public void setShowGodWealth(boolean isShow) {
        prefs.edit().putBoolean("key_is_show_god_wealth", isShow).apply();
    }

    public boolean isShowGodWealth() {
        return prefs.getBoolean("key_is_show_god_wealth", false);
    }

    public String getGodWealthShareApi() {
        return prefs.getString("key_god_wealth_share_api", "");
    }

    public void setGodWealthShareApi(String api) {
        prefs.edit().putString("key_god_wealth_share_api",api).apply();
    }

}
