/*
 * Dagger factory for LoginManager that holds providers for the context, DataFetcher,
 * SignInPreferences and Retrofit. Nothing is resolved at construction. Each get call pulls all
 * four providers and constructs a new LoginManager, which in turn creates its Retrofit service
 * interfaces. Keeping a single instance is therefore left to whatever component holds this
 * factory.
 */
package com.meltara.plugin.signin.login;

import android.content.Context;

import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginManagerFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<DataFetcher> accountClientProvider;

    private final Provider<SignInPreferences> prefsProvider;

    private final Provider<Retrofit> retrofitProvider;

    public LoginManagerFactory(Provider<Context> contextProvider, Provider<DataFetcher> accountClientProvider, Provider<SignInPreferences> prefsProvider, Provider<Retrofit> retrofitProvider) {
        this.contextProvider = contextProvider;
        this.accountClientProvider = accountClientProvider;
        this.prefsProvider = prefsProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public LoginManager createLoginManager() {
        return new LoginManager((Context)this.contextProvider.get(), (DataFetcher)this.accountClientProvider.get(), (SignInPreferences)this.prefsProvider.get(), (Retrofit)this.retrofitProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor, returning the factory typed as
     * Factory<LoginManager>.
     */
    public static Factory<LoginManager> create(Provider<Context> contextProvider, Provider<DataFetcher> accountClientProvider, Provider<SignInPreferences> prefsProvider, Provider<Retrofit> retrofitProvider) {
        return new LoginManagerFactory(contextProvider, accountClientProvider, prefsProvider, retrofitProvider);
    }

    @Override
    public Object get() {
        return this.createLoginManager();
    }
}
