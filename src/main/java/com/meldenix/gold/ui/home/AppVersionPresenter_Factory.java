/*
 * Builds AppVersionPresenter instances for Dagger. createPresenter constructs one from the
 * repository provider and then injects preferences. newInstance only constructs and leaves
 * injection to the caller.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.local.AppPreferences;

// 检查应用版本的 Presenter 工厂
public final class AppVersionPresenter_Factory implements dagger.internal.Factory {
    private javax.inject.Provider<AppVersionRepository> repositoryProvider;
    private javax.inject.Provider<AppPreferences> preferencesHelperProvider;

    public AppVersionPresenter_Factory(javax.inject.Provider<AppVersionRepository> repositoryProvider, javax.inject.Provider<AppPreferences> preferencesHelperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    @Override
    public Object get() {
        return createPresenter();
    }

    /**
     * Both providers are queried on every call, so each get returns a new presenter.
     */
    public AppVersionPresenter createPresenter() {
        AppVersionPresenter appVersionPresenter = new AppVersionPresenter(repositoryProvider.get());
        AppVersionPresenter_MembersInjector.injectPreferencesHelper(appVersionPresenter, preferencesHelperProvider.get());
        return appVersionPresenter;
    }

    /**
     * This does not set preferencesHelper; DaggerHomeComponent injects it right after calling
     * this.
     */
    public static AppVersionPresenter newInstance(Object repository) {
        return new AppVersionPresenter((AppVersionRepository) repository);
    }
}
