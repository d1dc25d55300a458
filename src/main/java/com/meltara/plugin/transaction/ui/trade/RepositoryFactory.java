/*
 * Dagger factory that builds a TradeManager and fills its six dependencies from providers. get
 * delegates to createRepository, which creates a new TradeManager with the no-argument constructor
 * and sets each field through RepositoryInjector. Each get therefore returns a new repository and
 * calls every provider once.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.local.OptionalTradeDatabase;
import com.meltara.plugin.transaction.data.local.PluginPreferences;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meltara.plugin.transaction.data.remote.TradeService;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory {
    /**
     * This value ends up in TradeManager.tradeTopicHelper, and localCacheProvider's value ends up
     * in preferenceHelper.
     */
    private Provider<TradeInfoRepository> configProvider;
    private Provider<TradeService> apiProvider;
    private Provider<Gson> gsonProvider;
    private Provider<TradeDatabase> tradeDatabaseProvider;
    private Provider<PluginPreferences> localCacheProvider;
    private Provider<OptionalTradeDatabase> optionalDatabaseProvider;

    public RepositoryFactory(Provider<TradeInfoRepository> configProvider, Provider<TradeService> apiProvider, Provider<Gson> gsonProvider, Provider<TradeDatabase> tradeDatabaseProvider, Provider<PluginPreferences> localCacheProvider, Provider<OptionalTradeDatabase> optionalDatabaseProvider) {
        this.configProvider = configProvider;
        this.apiProvider = apiProvider;
        this.gsonProvider = gsonProvider;
        this.tradeDatabaseProvider = tradeDatabaseProvider;
        this.localCacheProvider = localCacheProvider;
        this.optionalDatabaseProvider = optionalDatabaseProvider;
    }

    /**
     * Only constructs; callers must inject the fields afterwards, as createRepository here and
     * TradeComponentImpl.injectDependencies do.
     */
    public static TradeManager newInstance() {
        return new TradeManager();
    }

    public TradeManager createRepository() {
        TradeManager repository = newInstance();
        // Whether repositories share a dependency depends on the provider: a caching provider
        // hands out one object, while a plain one builds a new object per call.
        RepositoryInjector.setApi(repository, (TradeService)this.apiProvider.get());
        RepositoryInjector.setConfig(repository, (TradeInfoRepository)this.configProvider.get());
        RepositoryInjector.setTradeDatabase(repository, (TradeDatabase)this.tradeDatabaseProvider.get());
        RepositoryInjector.setOptionalDatabase(repository, (OptionalTradeDatabase)this.optionalDatabaseProvider.get());
        RepositoryInjector.setGson(repository, (Gson)this.gsonProvider.get());
        RepositoryInjector.setPluginPreferences(repository, (PluginPreferences)this.localCacheProvider.get());
        return repository;
    }

    @Override
    public Object get() {
        return this.createRepository();
    }
}
