/*
 * Injection entry points for the two settings fragments. SettingComponentImpl fills each
 * fragment's presenter and its other fields.
 */
package com.meldenix.gold.ui.profile.setting;

import com.meldenix.gold.ui.profile.setting.backonlinetime.SettingBackOnlineTimeFragment;
import com.meldenix.gold.ui.profile.setting.setting.SettingFragment;

public interface SettingComponent {
    void inject(SettingFragment fragment);

    void inject(SettingBackOnlineTimeFragment fragment);
}
