/*
 * Builds and wires everything the information screen needs. A Builder collects an AppComponent and
 * an InformationModule, and inject(fragment) assembles a new InformationPresenter and stores it in
 * the fragment. App-wide objects such as Retrofit, Gson, the context and the databases come from
 * AppComponent. Each is passed through Preconditions.checkNotNull, which throws
 * NullPointerException with the given message when a provider returns null. None of the private
 * getters caches its result, so each inject call builds its own TradeManager, NetworkChecker and
 * TradeInfoRepository.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information;

import com.meltara.plugin.transaction.data.remote.TradeService;
import com.meltara.plugin.transaction.di.component.AppComponent;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.ui.trade.RepositoryFactory;
import com.meltara.plugin.transaction.ui.trade.RepositoryInjector;
import com.meltara.plugin.transaction.util.NetworkChecker;

import dagger.internal.Preconditions;

public final class DaggerInformationComponent implements InformationComponent {
    /**
     * Both fields are set once in initialize from a Builder whose build already rejected nulls, so
     * later getters can use them without checks.
     */
    private AppComponent appComponent;
    private InformationModule informationModule;

    private DaggerInformationComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Passes the app-wide Retrofit to the module to get the remote API. It runs once for every
     * TradeManager this component injects.
     */
    private TradeService getTradeService() {
        return Preconditions.checkNotNull(informationModule.createApi(Preconditions.checkNotNull(appComponent.getRetrofit(),
                "Cannot return null from a non-@Nullable component method")),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a new repository on every call from the app context, the local broadcast manager and
     * Gson.
     */
    private TradeInfoRepository getTradeInfoRepository() {
        return new TradeInfoRepository(Preconditions.checkNotNull(appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getLocalBroadcastManager(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    private TradeManager getTradeManager() {
        // RepositoryFactory gives an empty instance. Its dependencies are filled in by
        // injectTradeManager before it is returned.
        return injectTradeManager(RepositoryFactory.newInstance());
    }

    private NetworkChecker getNetworkChecker() {
        return new NetworkChecker(Preconditions.checkNotNull(appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * The presenter gets a newly injected TradeManager, a new NetworkChecker and the fragment as
     * its view, read from the module.
     */
    private InformationPresenter getInformationPresenter() {
        return new InformationPresenter(getTradeManager(), getNetworkChecker(),
                Preconditions.checkNotNull(informationModule.getView(), "Cannot return null from a non-@Nullable @Provides method"));
    }

    /**
     * Copies the builder's two inputs; build has already checked that both are non-null.
     */
    private void initialize(Builder builder) {
        appComponent = builder.appComponent;
        informationModule = builder.informationModule;
    }

    @Override
    public void inject(InformationFragment fragment) {
        injectInformationFragment(fragment);
    }

    /**
     * Fills the empty manager's six dependencies through RepositoryInjector setters, in order.
     * setConfig receives the TradeInfoRepository. If any AppComponent getter returns null, the
     * method stops with NullPointerException before the manager is returned.
     */
    private TradeManager injectTradeManager(TradeManager tradeManager) {
        RepositoryInjector.setApi(tradeManager, getTradeService());
        RepositoryInjector.setConfig(tradeManager, getTradeInfoRepository());
        RepositoryInjector.setTradeDatabase(tradeManager,
                Preconditions.checkNotNull(appComponent.getTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setOptionalDatabase(tradeManager,
                Preconditions.checkNotNull(appComponent.getOptionalTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setGson(tradeManager,
                Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setPluginPreferences(tradeManager,
                Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        return tradeManager;
    }

    private InformationFragment injectInformationFragment(InformationFragment fragment) {
        // A presenter is built for each injection and written straight into the fragment, so
        // injecting the same fragment twice replaces its presenter.
        PresenterInjector.setPresenter(fragment, getInformationPresenter());
        return fragment;
    }

    public static final class Builder {
        private InformationModule informationModule;
        private AppComponent appComponent;

        private Builder() {}

        /**
         * The module is checked first, so when both inputs are missing the exception names
         * InformationModule.
         */
        public InformationComponent build() {
            if (informationModule == null) {
                throw new IllegalStateException(InformationModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerInformationComponent(this);
        }

        /**
         * Rejects null at once, so a later build failure means this setter was never called.
         */
        public Builder module(InformationModule module) {
            informationModule = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent component) {
            appComponent = Preconditions.checkNotNull(component);
            return this;
        }
    }
}
