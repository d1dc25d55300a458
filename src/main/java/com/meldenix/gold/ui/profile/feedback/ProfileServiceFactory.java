/*
 * Adapts FeedbackModule into a Factory of MainApi. Each get() takes a Retrofit from the supplied
 * provider, asks the module for a service, and throws NullPointerException with a message if the
 * module returns null. The feedback component wraps this factory in DoubleCheck, so the service is
 * built only once.
 */
package com.meldenix.gold.ui.profile.feedback;

import com.meldenix.gold.data.api.MainApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * profile service实例化
 *
 */
public final class ProfileServiceFactory implements Factory<MainApi> {
    private final FeedbackModule module;
    private final Provider<Retrofit> retrofitProvider;


    public ProfileServiceFactory(FeedbackModule module, Provider<Retrofit> retrofitProvider) {

        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MainApi get() {
        return provideProfileService();
    }

    public MainApi provideProfileService() {
        return Preconditions.checkNotNull(module.provideProfileService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MainApi> create(FeedbackModule module, Provider<Retrofit> retrofitProvider) {
        return new ProfileServiceFactory(module, retrofitProvider);
    }

}
