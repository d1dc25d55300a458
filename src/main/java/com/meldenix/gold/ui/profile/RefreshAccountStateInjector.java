/*
 * Sets the package-private MainApi and session fields of RefreshAccountStateFragment.
 * ProfileComponentImpl calls both in the fragment's onCreate, before the account request reads
 * them.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.data.api.MainApi;

public final class RefreshAccountStateInjector {
  public static void injectAccountService(
      RefreshAccountStateFragment instance, MainApi accountService) {
    instance.accountService = accountService;
  }

  public static void injectUserSession(
      RefreshAccountStateFragment instance, DataFetcher userSession) {
    instance.userSession = userSession;
  }
}
