/*
 * Callbacks the back-online-time presenter drives: show a saved time, or close the page.
 */
package com.meldenix.gold.ui.profile.setting.backonlinetime;

import com.meldenix.gold.common.ui.base.BaseView;

public interface BackOnlineTimeView extends BaseView {

    void onBackTimeSelected(int minutes);

    void closePage();
}
