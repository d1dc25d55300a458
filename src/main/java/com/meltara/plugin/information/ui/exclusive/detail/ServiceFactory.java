package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.api.NewsApi;

import retrofit2.Retrofit;

/**
 * 服务层Factory
 */
public final class ServiceFactory implements dagger.internal.Factory {
    private final ExclusiveDetailServiceModule serviceModule;
    private final javax.inject.Provider<Retrofit> retrofitProvider;

    @Override
    public Object get() {
        return provideService();
    }

    public ServiceFactory(ExclusiveDetailServiceModule serviceModule, javax.inject.Provider<Retrofit> retrofitProvider) {
        this.serviceModule = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * Every call runs retrofitProvider.get() and createService again. Whether one instance is
     * shared depends on how the caller wraps this factory; DaggerExclusiveDetailInjector passes it
     * through dagger.internal.DoubleCheck.provider.
     */
    public NewsApi provideService() {
        return dagger.internal.Preconditions.checkNotNull(serviceModule.createService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<NewsApi> create(ExclusiveDetailServiceModule serviceModule, javax.inject.Provider<Retrofit> retrofitProvider) {
        return new ServiceFactory(serviceModule, retrofitProvider);
    }
}
