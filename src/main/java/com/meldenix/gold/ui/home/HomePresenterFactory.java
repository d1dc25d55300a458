/*
 * Builds HomePresenter instances from providers. create passes the data loader and network checker
 * to the constructor, then fills six more dependencies through HomePresenterInjector.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.push.PushManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
    private Provider<HomeDataLoader> loaderProvider;
    private Provider<NetworkChecker> networkMonitorProvider;
    private Provider<MessageHelper> messageRepositoryProvider;
    private Provider<EventBusHelper> eventBusProvider;
    private Provider<PushManager> pushManagerProvider;
    private Provider<OpenPageBuilder> accountManagerProvider;
    private Provider<CMBPluginManager> pluginManagerProvider;
    private Provider<DataFetcher> sessionManagerProvider;

    /**
     * Only stores the providers; no dependency is resolved until create runs.
     */
    public HomePresenterFactory(Provider<HomeDataLoader> loaderProvider, Provider<NetworkChecker> networkMonitorProvider, Provider<MessageHelper> messageRepositoryProvider, Provider<EventBusHelper> eventBusProvider, Provider<PushManager> pushManagerProvider, Provider<OpenPageBuilder> accountManagerProvider, Provider<CMBPluginManager> pluginManagerProvider, Provider<DataFetcher> sessionManagerProvider) {
        this.loaderProvider = loaderProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.messageRepositoryProvider = messageRepositoryProvider;
        this.eventBusProvider = eventBusProvider;
        this.pushManagerProvider = pushManagerProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.pluginManagerProvider = pluginManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public HomePresenter get() {
        // Nothing is cached here, so each call yields a distinct presenter.
        return create();
    }

    public HomePresenter create() {
        // Each provider's get is called once per presenter, in this order: loader, network
        // checker, then the six setter dependencies.
        HomePresenter instance = new HomePresenter(loaderProvider.get(), networkMonitorProvider.get());
        HomePresenterInjector.setMessageRepository(instance, messageRepositoryProvider.get());
        HomePresenterInjector.setEventBus(instance, eventBusProvider.get());
        HomePresenterInjector.setPushManager(instance, pushManagerProvider.get());
        HomePresenterInjector.setAccountManager(instance, accountManagerProvider.get());
        HomePresenterInjector.setPluginManager(instance, pluginManagerProvider.get());
        HomePresenterInjector.setSessionManager(instance, sessionManagerProvider.get());
        return instance;
    }

    /**
     * Sets only the two constructor arguments; the six fields that create fills stay unset. The
     * loader is taken as Object and cast, so anything other than a HomeDataLoader throws
     * ClassCastException.
     */
    public static HomePresenter newInstance(Object loader, NetworkChecker networkMonitor) {
        return new HomePresenter((HomeDataLoader) loader, networkMonitor);
    }
}
