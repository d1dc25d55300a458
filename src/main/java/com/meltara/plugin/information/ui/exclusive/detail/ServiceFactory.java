package com.meltara.plugin.information.ui.exclusive.detail;

import com.meltara.plugin.information.data.api.NewsApi;

import e.n;

/**
 * 服务层Factory
 */
public final class ServiceFactory implements a.a.b_2 {
    private final InformationServiceModule2 serviceModule;
    private final javax.a.a_2<n> retrofitProvider;

    @Override
    public Object get() {
        return provideService();
    }

    public ServiceFactory(InformationServiceModule2 serviceModule, javax.a.a_2<n> retrofitProvider) {
        this.serviceModule = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * Every call runs retrofitProvider.get() and createService again. Whether one instance is
     * shared depends on how the caller wraps this factory; DaggerExclusiveDetailInjector passes it
     * through a.a.a_2.a.
     */
    public NewsApi provideService() {
        return a.a.c_2.a(serviceModule.createService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<NewsApi> create(InformationServiceModule2 serviceModule, javax.a.a_2<n> retrofitProvider) {
        return new ServiceFactory(serviceModule, retrofitProvider);
    }
}
