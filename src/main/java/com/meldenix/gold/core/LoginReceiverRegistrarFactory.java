/*
 * Dagger factory that builds a new LoginReceiverRegistrar, and with it a new LoginReceiver, from
 * the provided Context on every get(). Registration does not happen here; callers must still call
 * registerLoginReceiver on the result.
 */
package com.meldenix.gold.core;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginReceiverRegistrarFactory implements Factory<LoginReceiverRegistrar>{

    private final Provider<Context> contextProvider;

    @Override
    public LoginReceiverRegistrar get() {
        return createRegistrar();
    }

    public LoginReceiverRegistrarFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public LoginReceiverRegistrar createRegistrar() {
        return new LoginReceiverRegistrar(contextProvider.get());
    }

    public static Factory<LoginReceiverRegistrar> create(Provider<Context> contextProvider){
        return new LoginReceiverRegistrarFactory(contextProvider);
    }

}
