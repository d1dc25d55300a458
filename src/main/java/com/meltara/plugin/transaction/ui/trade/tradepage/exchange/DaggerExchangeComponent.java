/*
 * Builds the object graph for the exchange screen and hands the finished presenter to an
 * ExchangeFragment. The builder requires an ExchangeModule and an AppComponent. On inject it
 * creates a TradeManager and fills six of its dependencies from the app component and module. It
 * then combines that manager with a NetworkChecker and the module's view in a new
 * ExchangePresenter and stores the presenter on the fragment. No instance is cached, so every
 * inject call builds a fresh presenter and manager.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.exchange;

import com.meltara.plugin.transaction.data.remote.TradeService;
import com.meltara.plugin.transaction.di.component.AppComponent;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.meltara.plugin.transaction.ui.trade.RepositoryFactory;
import com.meltara.plugin.transaction.ui.trade.RepositoryInjector;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.NetworkChecker;

import dagger.internal.Preconditions;

public final class DaggerExchangeComponent implements ExchangeComponent {
    private ExchangeModule exchangeModule;

    private AppComponent appComponent;

    private DaggerExchangeComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Passes the app component's Retrofit into the module's provideApi; if either step returns
     * null, a NullPointerException is thrown with the given message.
     */
    private TradeService provideRepository() {
        return Preconditions.checkNotNull(exchangeModule.provideApi(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * A new TradeInfoRepository is built on every call from the app's context, local broadcast
     * manager and Gson.
     */
    private TradeInfoRepository provideQuoteCalculator() {
        return new TradeInfoRepository(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getLocalBroadcastManager(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Creates the manager through RepositoryFactory, so its fields are set only once injectAdapter
     * has run on it.
     */
    private TradeManager provideExchangePresenter() {
        return injectAdapter(RepositoryFactory.newInstance());
    }

    private NetworkChecker provideTradeItemSource() {
        return new NetworkChecker(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    }


    /**
     * Constructor arguments go in this order: trade manager, network checker, then the view the
     * module was built with.
     */
    private ExchangePresenter providePresenter() {
        return new ExchangePresenter(this.provideExchangePresenter(),
                this.provideTradeItemSource(),
                Preconditions.checkNotNull(exchangeModule.getView(), "Cannot return null from a non-@Nullable @Provides method")
        );
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
        this.exchangeModule = builder.exchangeModule;
    }

    @Override
    public void inject(final ExchangeFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Sets the API, trade info repository, both trade databases, Gson and plugin preferences on
     * the manager; each value taken from the app component is null-checked before it is assigned.
     */
    private TradeManager injectAdapter(TradeManager tradeManager) {
        RepositoryInjector.setApi(tradeManager, this.provideRepository());
        RepositoryInjector.setConfig(tradeManager, this.provideQuoteCalculator());
        RepositoryInjector.setTradeDatabase(tradeManager, Preconditions.checkNotNull(appComponent.getTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setOptionalDatabase(tradeManager, Preconditions.checkNotNull(appComponent.getOptionalTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setGson(tradeManager, Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setPluginPreferences(tradeManager, Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        return tradeManager;
    }

    private ExchangeFragment injectFragment(ExchangeFragment fragment) {
        ExchangePresenterInjector.injectPresenter(fragment, providePresenter());
        return fragment;
    }

    public static final class Builder {
        private ExchangeModule exchangeModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Fails fast with an IllegalStateException naming the missing dependency, so a
         * half-configured component is never created.
         */
        public ExchangeComponent build() {
            if (this.exchangeModule == null) {
                throw new IllegalStateException(ExchangeModule.class.getCanonicalName() + " must be set");
            }
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerExchangeComponent(this);
        }

        /**
         * Rejects null at the call, before build is reached.
         */
        public Builder exchangeModule(ExchangeModule exchangeModule) {
            this.exchangeModule = Preconditions.checkNotNull(exchangeModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
