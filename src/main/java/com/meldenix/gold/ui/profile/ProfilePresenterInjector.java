/*
 * Assigns a ProfilePresenter's ProfileApi field; both ProfilePresenterFactory and
 * ProfileComponentImpl use it.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.data.api.ProfileApi;

public final class ProfilePresenterInjector {
  public static void injectAccountService(
      ProfilePresenter instance, ProfileApi accountService) {
    instance.accountService = accountService;
  }
}
