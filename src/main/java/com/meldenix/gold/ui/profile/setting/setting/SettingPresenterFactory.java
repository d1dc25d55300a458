/*
 * Builds SettingPresenter instances for Dagger from five providers. Four providers feed the
 * constructor, and the push-manager provider is applied afterwards through
 * SettingPresenterMembersInjector. A presenter from createPresenter or get is therefore complete,
 * while one from newInstance still has a null pushManager.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.push.PushManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingPresenterFactory implements Factory {
  private Provider<com.meldenix.gold.ui.profile.setting.SettingRepository> settingRepositoryProvider;

  /**
   * Supplies the NetworkChecker that becomes the presenter's second constructor argument.
   */
  private Provider<NetworkChecker> userManagerProvider;

  private Provider<UserSession> accountManagerProvider;

  private Provider<BiometricAuthHelper> biometricManagerProvider;

  private Provider<PushManager> pushManagerProvider;

  public SettingPresenterFactory(Provider<com.meldenix.gold.ui.profile.setting.SettingRepository> settingRepositoryProvider, Provider<NetworkChecker> userManagerProvider, Provider<UserSession> accountManagerProvider, Provider<BiometricAuthHelper> biometricManagerProvider, Provider<PushManager> pushManagerProvider) {
    this.settingRepositoryProvider = settingRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.biometricManagerProvider = biometricManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
  }

  /**
   * Each call builds a new presenter; nothing is cached here.
   */
  @Override
  public Object get() {
    return createPresenter();
  }

  public SettingPresenter createPresenter() {
    // Each provider is queried once per presenter, the four constructor ones first and the push
    // manager after construction.
    SettingPresenter instance = new SettingPresenter(settingRepositoryProvider.get(), userManagerProvider.get(), accountManagerProvider.get(), biometricManagerProvider.get());
    SettingPresenterMembersInjector.injectPushManager(instance, pushManagerProvider.get());
    return instance;
  }

  /**
   * Leaves pushManager unset; the caller must inject it before setPushSwitch, setReminderSwitch or
   * refreshSettings is used.
   */
  public static SettingPresenter newInstance(com.meldenix.gold.ui.profile.setting.SettingRepository settingRepository, NetworkChecker userManager, UserSession accountManager, BiometricAuthHelper biometricManager) {
    return new SettingPresenter(settingRepository, userManager, accountManager, biometricManager);
  }
}
