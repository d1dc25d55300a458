/*
 * Declares the injection entry points of the profile feature, one per screen. ProfileComponentImpl
 * fills each screen's fields from app-wide and profile dependencies.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.view.webview.money.MoneyWebViewActivity;

public interface ProfileComponent {
  void injectProfileFragment(ProfileFragment fragment);

  void injectMyCapabilityActivity(MyCapabilityActivity activity);

  void injectRefreshAccountStateFragment(RefreshAccountStateFragment fragment);

  void injectMoneyWebViewActivity(MoneyWebViewActivity activity);
}
