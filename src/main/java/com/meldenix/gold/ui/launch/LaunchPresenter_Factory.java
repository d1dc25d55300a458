package com.meldenix.gold.ui.launch;

import android.content.Context;

import a.a.b_2;
import javax.a.a_2;

import com.meldenix.gold.core.CrashReporter;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.plugin.CMBPluginManager;

public final class LaunchPresenter_Factory implements b_2 {

    private a_2<Context> contextProvider;
    private a_2<CMBPluginManager> pluginManagerProvider;
    private a_2<AppPreferences> preferencesProvider;
    private a_2<CrashReporter> helperProvider;

    @Override
    public LaunchPresenter get() {
        return createPresenter();
    }

    /**
     * Injects the same three members as DaggerLaunchComponent.injectPresenter.
     */
    public LaunchPresenter createPresenter() {
        LaunchPresenter instance = new LaunchPresenter(contextProvider.get());
        LaunchPresenter_MembersInjector.injectPluginManager(instance, pluginManagerProvider.get());
        LaunchPresenter_MembersInjector.injectPreferencesHelper(instance, preferencesProvider.get());
        LaunchPresenter_MembersInjector.injectDataHelper(instance, helperProvider.get());
        return instance;
    }

    /**
     * create leaves pluginManager, preferencesHelper and dataHelper unset. Callers must inject
     * them before start, because navigation reads preferencesHelper.
     */
    public static LaunchPresenter create(Context context) {
        return new LaunchPresenter(context);
    }

}
