/*
 * Dagger factory that builds a SignInBroadcastManager from a context provider and a LoginManager
 * provider. Nothing is resolved at construction. Every get call pulls both providers at that
 * moment and constructs a fresh manager, so any caching of one instance is left to whatever holds
 * this factory.
 */
package com.meltara.plugin.signin.broadcast;

import android.content.Context;

import com.meltara.plugin.signin.login.LoginManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BroadcastManagerFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<LoginManager> loginManagerProvider;

    public BroadcastManagerFactory(Provider<Context> contextProvider, Provider<LoginManager> loginManagerProvider) {
        this.contextProvider = contextProvider;
        this.loginManagerProvider = loginManagerProvider;
    }

    /**
     * Both providers are resolved here rather than in the constructor, so a failing provider
     * surfaces on the first get call.
     */
    public SignInBroadcastManager createManager() {
        return new SignInBroadcastManager((Context)this.contextProvider.get(), (LoginManager)this.loginManagerProvider.get());
    }

    public static Factory<SignInBroadcastManager> create(Provider<Context> contextProvider, Provider<LoginManager> loginManagerProvider) {
        return new BroadcastManagerFactory(contextProvider, loginManagerProvider);
    }

    @Override
    public Object get() {
        return this.createManager();
    }
}
