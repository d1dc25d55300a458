/*
 * Factory that builds a new ExclusivePresenterImpl on each get, resolving the repository and
 * NetworkUtil from its providers at that moment. DaggerExclusiveComponent wraps it in DoubleCheck,
 * so in practice it runs once per component.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meldenix.gold.common.util.NetworkUtil;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExclusivePresenterFactory implements Factory<ExclusivePresenterImpl> {

    private final Provider<ExclusiveRepository> repositoryProvider;

    private final Provider<NetworkUtil> networkHelperProvider;

    public ExclusivePresenterFactory(Provider<ExclusiveRepository> repositoryProvider,
                                     Provider<NetworkUtil> networkHelperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.networkHelperProvider = networkHelperProvider;
    }

    @Override
    public ExclusivePresenterImpl get() {
        return createPresenter();
    }

    public ExclusivePresenterImpl createPresenter() {
        // Both providers are read on every call, so their own caching decides whether instances
        // are shared.
        ExclusivePresenterImpl instance = new ExclusivePresenterImpl(repositoryProvider.get(), networkHelperProvider.get());
        return instance;
    }

    /**
     * Static create mirrors the constructor and returns the result typed as a plain Factory, ready
     * for DoubleCheck.provider.
     */
    public static Factory<ExclusivePresenterImpl> create(Provider<ExclusiveRepository> repositoryProvider,
                                                         Provider<NetworkUtil> networkHelperProvider) {
        return new ExclusivePresenterFactory(repositoryProvider, networkHelperProvider);
    }
}
