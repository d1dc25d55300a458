/*
 * Factory that builds a LaunchPresenter and fills its three dependencies from providers. get
 * delegates to createPresenter, which asks each provider once per call, so every get returns a new
 * presenter. The static create only runs the constructor and leaves the fields null for a separate
 * member-injection step, which is how DaggerLaunchComponent uses it.
 */
package com.meldenix.gold.ui.launch;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.meldenix.gold.core.CrashReporter;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.plugin.CMBPluginManager;

public final class LaunchPresenter_Factory implements Factory {

    private Provider<Context> contextProvider;
    private Provider<CMBPluginManager> pluginManagerProvider;
    private Provider<AppPreferences> preferencesProvider;
    private Provider<CrashReporter> helperProvider;

    public LaunchPresenter_Factory(Provider<Context> contextProvider, Provider<CMBPluginManager> pluginManagerProvider, Provider<AppPreferences> preferencesProvider, Provider<CrashReporter> helperProvider) {
        this.contextProvider = contextProvider;
        this.pluginManagerProvider = pluginManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public LaunchPresenter get() {
        return createPresenter();
    }

    public LaunchPresenter createPresenter() {
        // The context is taken first for the constructor; the three members are injected after
        // construction.
        LaunchPresenter instance = new LaunchPresenter(contextProvider.get());
        LaunchPresenter_MembersInjector.injectPluginManager(instance, pluginManagerProvider.get());
        LaunchPresenter_MembersInjector.injectPreferencesHelper(instance, preferencesProvider.get());
        LaunchPresenter_MembersInjector.injectDataHelper(instance, helperProvider.get());
        return instance;
    }

    /**
     * The returned presenter has null pluginManager, preferencesHelper and dataHelper until the
     * caller injects them.
     */
    public static LaunchPresenter create(Context context) {
        return new LaunchPresenter(context);
    }

}
