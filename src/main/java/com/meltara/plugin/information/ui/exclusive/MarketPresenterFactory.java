/*
 * Builds MarketPresenter instances for dependency injection by pulling a repository and a network
 * helper from their providers on each call.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meldenix.gold.common.util.NetworkUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory; every get() builds a new presenter with its own paging flags and pending-key
 * set.
 */
public final class MarketPresenterFactory implements Factory<MarketPresenter> {
    /**
     * The providers are queried on every newInstance, so the scope of the repository and network
     * helper is decided by whoever supplies them.
     */
    private final Provider<MarketRepository> repositoryProvider;
    private final Provider<NetworkUtil> networkHelperProvider;

    @Override
    public MarketPresenter get() {
        return newInstance();
    }

    public MarketPresenter newInstance() {
        // Queries the repository provider first, then the network helper.
        return new MarketPresenter(this.repositoryProvider.get(), this.networkHelperProvider.get());
    }

    /**
     * Static entry point that only wraps the two providers; nothing is fetched from them until get
     * is called.
     */
    public static Factory<MarketPresenter> create(Provider<MarketRepository> repositoryProvider, Provider<NetworkUtil> networkHelperProvider) {
        return new MarketPresenterFactory(repositoryProvider, networkHelperProvider);
    }

    public MarketPresenterFactory(Provider<MarketRepository> repositoryProvider, Provider<NetworkUtil> networkHelperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.networkHelperProvider = networkHelperProvider;
    }
}
