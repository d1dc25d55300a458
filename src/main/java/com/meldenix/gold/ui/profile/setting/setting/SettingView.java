/*
 * Callbacks the settings presenter uses to update the screen: switch states, cache size and clear
 * result, account info, hints, errors and logout completion.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.model.AccountInfo;

public interface SettingView extends BaseView {

    /**
     * Receives the background online time taken from the loaded settings.
     */
    void showBackOnlineTime(int max);

    void showAccountInfo(AccountInfo result);

    void showCacheSize(String s);

    void setPushSwitch(boolean checked);

	void setReminderSwitch(boolean checked);

	void showCacheClearResult(boolean cleared);

    void showNotEnabledHint();

    void showLoginDialog();

    void showNetworkError();

    void enableReminderSwitch();

    void showLogoutDone();
}
