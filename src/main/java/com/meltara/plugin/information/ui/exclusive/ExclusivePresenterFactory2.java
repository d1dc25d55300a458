package com.meltara.plugin.information.ui.exclusive;

import com.meldenix.gold.common.util.NetworkUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory; every get() builds a new presenter with its own paging flags and pending-key
 * set.
 */
public final class ExclusivePresenterFactory2 implements Factory<ExclusivePresenter> {
    private final Provider<MarketRepository> repositoryProvider;
    private final Provider<NetworkUtil> networkHelperProvider;

    @Override
    public ExclusivePresenter get() {
        return newInstance();
    }

    public ExclusivePresenter newInstance() {
        // Queries the repository provider first, then the network helper.
        return new ExclusivePresenter(this.repositoryProvider.get(), this.networkHelperProvider.get());
    }

    public static Factory<ExclusivePresenter> create(Provider<MarketRepository> repositoryProvider, Provider<NetworkUtil> networkHelperProvider) {
        return new ExclusivePresenterFactory2(repositoryProvider, networkHelperProvider);
    }

    public ExclusivePresenterFactory2(Provider<MarketRepository> repositoryProvider, Provider<NetworkUtil> networkHelperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.networkHelperProvider = networkHelperProvider;
    }
}
