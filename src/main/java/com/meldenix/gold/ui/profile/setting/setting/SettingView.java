package com.meldenix.gold.ui.profile.setting.setting;

import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.model.AccountInfo;

/**
 * Callbacks the presenter makes into the settings screen. The presenter checks isViewAttached()
 * before most of them.
 */
public interface SettingView extends BaseView {

    void showBackOnlineTime(int max);

    void showAccountInfo(AccountInfo result);

    void showCacheSize(String s);

    void setPushSwitch(boolean checked);

	void setReminderSwitch(boolean checked);

	void setPatternLockSwitch(boolean checked);

    void showNotEnabledHint();

    void showLoginDialog();

    void showLoginRequired();

    void revertGestureSwitch();

    void showLogoutDone();
}
