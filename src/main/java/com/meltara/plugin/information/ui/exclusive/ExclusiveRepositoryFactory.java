/*
 * Dagger factory that builds ExclusiveRepository from providers of the NewsApi service, the
 * database and Gson. The constructor and create only store the providers, so nothing is resolved
 * until get is called.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.api.NewsApi;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExclusiveRepositoryFactory implements Factory<ExclusiveRepository> {
    private final Provider<NewsApi> serviceProvider;
    private final Provider<InformationDatabase> databaseProvider;
    private final Provider<Gson> gsonProvider;

    @Override
    public ExclusiveRepository get() {
        // Each call builds a new repository and asks every provider once; whether the dependencies
        // are shared depends on how those providers are scoped.
        return this.newInstance();
    }

    public ExclusiveRepository newInstance() {
        return new ExclusiveRepository(this.serviceProvider.get(), this.databaseProvider.get(), this.gsonProvider.get());
    }

    public ExclusiveRepositoryFactory(Provider<NewsApi> serviceProvider, Provider<InformationDatabase> databaseProvider, Provider<Gson> gsonProvider) {
        this.serviceProvider = serviceProvider;
        this.databaseProvider = databaseProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * A static entry point that returns the factory typed as the Factory interface.
     */
    public static Factory<ExclusiveRepository> create(Provider<NewsApi> serviceProvider, Provider<InformationDatabase> databaseProvider, Provider<Gson> gsonProvider) {
        return new ExclusiveRepositoryFactory(serviceProvider, databaseProvider, gsonProvider);
    }
}
