/*
 * Declares one inject overload per sign-in screen; MainComponent implements each overload by
 * setting that screen's fields.
 */
package com.meltara.plugin.signin.ui.main;

public interface MainInjector {
  void inject(AccountProfileActivity accountProfileActivity);

  void inject(MoreLoginOptionsFragment moreLoginOptionsFragment);

  void inject(AccountPasswordFragment accountPasswordFragment);

  void inject(SignUsePasswordFragment signUsePasswordFragment);

  void inject(MobileBankSignFragment mobileBankSignFragment);

}
