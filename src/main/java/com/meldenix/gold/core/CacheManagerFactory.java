/*
 * Dagger factory that builds a new CacheManager on each get() and then sets its database from the
 * provider through CacheManagerInjector, since CacheManager takes no constructor arguments. The
 * provider is asked once per built instance.
 */
package com.meldenix.gold.core;

import com.meldenix.gold.data.local.HomeDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheManagerFactory implements Factory<CacheManager>{

    private final Provider<HomeDatabase> databaseProvider;

    public CacheManagerFactory(Provider<HomeDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public CacheManager get() {
        return createCacheManager();
    }

    public CacheManager createCacheManager() {
        CacheManager instance = new CacheManager();
        CacheManagerInjector.injectDatabase(instance,databaseProvider.get());
        return instance;
    }

    public static Factory<CacheManager> create(Provider<HomeDatabase> databaseProvider){
        return new CacheManagerFactory(databaseProvider);
    }

}
