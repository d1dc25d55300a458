/*
 * Supplies the plug-in-wide context and the helpers built from it. The application object given to
 * the constructor is both the Context handed out and the one passed on to DataFetcherImpl and
 * BiometricAuthHelper, so these objects are tied to the process rather than to any screen.
 */
package com.meltara.plugin.signin.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.DataFetcherImpl;

/**
 * Provides the application context and the plug-in's shared helpers.
 */
public class SignInModule {

    private final SignInApplication application;

    public SignInModule(SignInApplication application) {
        this.application = application;
    }

    /**
     * Returns the application itself, which lives as long as the process and not as long as a
     * single Activity.
     */
    public Context provideContext() {
        return application;
    }

    /**
     * Each call returns a new Gson with default settings.
     */
    public Gson provideGson() {
        return new Gson();
    }

    public DataFetcher provideDataFetcher(Context context) {
        return new DataFetcherImpl(context);
    }

    public BiometricAuthHelper provideBiometricAuthHelper(Context context, SignInPreferences preferences) {
        return new BiometricAuthHelper(context, preferences);
    }
}
