/*
 * Dependency graph for the trade quote screens, built through Builder from an AppComponent that
 * supplies the context, Gson, the databases, preferences, the broadcast manager and Retrofit.
 * initialize wraps the TradeService creation in DoubleCheck, so the service is created once per
 * component and shared. Every other object is built again for each injection. Each inject method
 * creates a presenter backed by a new TradeManager and hands it to the fragment through a binder
 * class. Builder.build needs setNetworkModule to have been called first.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.local.OptionalTradeDatabase;
import com.meltara.plugin.transaction.data.local.PluginPreferences;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meltara.plugin.transaction.di.component.AppComponent;
import com.meltara.plugin.transaction.data.remote.TradeService;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.meltara.plugin.transaction.ui.trade.mainpage.ForexQuotesFragment;
import com.meltara.plugin.transaction.ui.trade.mainpage.PresenterBinder;
import com.meltara.plugin.transaction.ui.trade.tradepage.TradeQuotesFragment;
import com.meltara.plugin.transaction.util.NetworkChecker;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class TradeComponentImpl implements TradeComponent {
    /**
     * Every getter result taken from this component passes through Preconditions.checkNotNull,
     * which throws NullPointerException with the given message when the value is null.
     */
    private AppComponent networkModule;
    private Provider<Retrofit> retrofitProvider;
    private Provider<TradeService> apiProvider;

    private TradeComponentImpl(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new TradeInfoRepository on every call, so no two TradeManagers share one.
     */
    private TradeInfoRepository createCoreHelper() {
        return new TradeInfoRepository(Preconditions.checkNotNull(this.networkModule.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.networkModule.getLocalBroadcastManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.networkModule.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    private TradeManager createRepository() {
        return this.injectDependencies(RepositoryFactory.newInstance());
    }

    private NetworkChecker createNetworkHelper() {
        return new NetworkChecker(Preconditions.checkNotNull(this.networkModule.getContext(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Builds the presenter from this package; both mainpage.TradeQuotesFragment and
     * tradepage.TradeQuotesFragment receive this type.
     */
    private TradeQuotesPresenter createQuotesPresenter() {
        return new TradeQuotesPresenter(this.createRepository(), Preconditions.checkNotNull(this.networkModule.getTradeDatabase(), "Cannot return null from a non-@Nullable component method"), this.createNetworkHelper());
    }

    /**
     * Builds the mainpage presenter; only ForexQuotesFragment receives this type.
     */
    private com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuotesPresenter createMainPresenter() {
        return new com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuotesPresenter(this.createRepository(), Preconditions.checkNotNull(this.networkModule.getTradeDatabase(), "Cannot return null from a non-@Nullable component method"), this.createNetworkHelper());
    }

    private void initialize(Builder builder) {
        // The Retrofit lookup stays lazy: RetrofitProvider asks the AppComponent only when the API
        // factory first runs.
        retrofitProvider = new TradeComponentImpl.RetrofitProvider(builder.networkModule);
        // DoubleCheck caches the first result, so the first injection triggers the Retrofit lookup
        // and TradeService creation, and later injections reuse that service.
        this.apiProvider = DoubleCheck.provider(TradeModuleApiFactory.create(builder.tradeModule, this.retrofitProvider));
        this.networkModule = builder.networkModule;
    }

    @Override
    public void injectMainQuotes(com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuotesFragment fragment) {
        this.wireMainQuotes(fragment);
    }

    @Override
    public void injectForexQuotes(ForexQuotesFragment fragment) {
        this.wireForexQuotes(fragment);
    }

    @Override
    public void injectTradePageQuotes(TradeQuotesFragment fragment) {
        this.wireTradePageQuotes(fragment);
    }

    /**
     * Sets the same six fields as RepositoryFactory.createRepository, but reads them straight from
     * the AppComponent. Only the TradeService comes from the cached provider, and the config is a
     * new TradeInfoRepository each time.
     */
    private TradeManager injectDependencies(TradeManager instance) {
        RepositoryInjector.setApi(instance, (TradeService)this.apiProvider.get());
        RepositoryInjector.setConfig(instance, this.createCoreHelper());
        RepositoryInjector.setTradeDatabase(instance, (TradeDatabase)Preconditions.checkNotNull(this.networkModule.getTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setOptionalDatabase(instance, (OptionalTradeDatabase)Preconditions.checkNotNull(this.networkModule.getOptionalTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setGson(instance, (Gson)Preconditions.checkNotNull(this.networkModule.getGson(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setPluginPreferences(instance, (PluginPreferences)Preconditions.checkNotNull(this.networkModule.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private ForexQuotesFragment wireForexQuotes(ForexQuotesFragment instance) {
        PresenterBinder.bind(instance, this.createMainPresenter());
        return instance;
    }

    /**
     * Wires the mainpage fragment with the presenter from this package, not the mainpage
     * presenter.
     */
    private com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuotesFragment wireMainQuotes(com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuotesFragment instance) {
        com.meltara.plugin.transaction.ui.trade.mainpage.TradeQuotesFragmentInjector.injectPresenter(instance, this.createQuotesPresenter());
        return instance;
    }

    private TradeQuotesFragment wireTradePageQuotes(TradeQuotesFragment instance) {
        com.meltara.plugin.transaction.ui.trade.tradepage.PresenterBinder.bindPresenter(instance, this.createQuotesPresenter());
        return instance;
    }

    /**
     * Adapts the AppComponent's Retrofit getter to the Provider interface that
     * TradeModuleApiFactory expects, checking for null on each get.
     */
    private static class RetrofitProvider implements Provider {
        private final AppComponent networkModule;

        RetrofitProvider(AppComponent networkModule) {
            this.networkModule = networkModule;
        }

        public Retrofit getRetrofit() {
            return (Retrofit)Preconditions.checkNotNull(this.networkModule.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }

        @Override
        public Object get() {
            return this.getRetrofit();
        }
    }

    public static final class Builder {
        private TradeModule tradeModule;
        private AppComponent networkModule;

        private Builder() {
        }

        /**
         * The Builder has no setter for tradeModule, so build always fills in a default
         * TradeModule.
         */
        public TradeComponent build() {
            if(this.tradeModule == null) {
                this.tradeModule = new TradeModule();
            }

            if(this.networkModule == null) {
                // The message names AppComponent by its canonical class name.
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new TradeComponentImpl(this);
            }
        }

        public Builder setNetworkModule(AppComponent networkModule) {
            // A null argument throws here at once instead of at build.
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }
}
