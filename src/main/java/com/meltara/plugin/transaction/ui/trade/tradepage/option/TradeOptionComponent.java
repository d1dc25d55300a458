/*
 * Builds TradeOptionPresenter instances for the option screens from an AppComponent supplied
 * through the Builder. build() requires an AppComponent and fills in a default TradeModule. The
 * constructor's initialize() then wires a Retrofit provider and a cached TradeService provider
 * before any inject call can run. Each inject(...) overload creates a new presenter, with its own
 * new TradeManager, TradeInfoRepository and NetworkChecker, and hands it to the screen through
 * that screen's static binder. Only the TradeService is shared: every TradeManager built by one
 * component receives the same instance.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

import com.meltara.plugin.transaction.data.remote.TradeService;
import com.meltara.plugin.transaction.di.component.AppComponent;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.meltara.plugin.transaction.ui.trade.RepositoryFactory;
import com.meltara.plugin.transaction.ui.trade.RepositoryInjector;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.ui.trade.TradeModule;
import com.meltara.plugin.transaction.ui.trade.TradeModuleApiFactory;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.choice.OptionChoiceActivity;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.choice.OptionChoiceInjector;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.edit.OptionEditActivity;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.edit.OptionPresenterBinder;
import com.meltara.plugin.transaction.util.NetworkChecker;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class TradeOptionComponent implements OptionInjector {
    /**
     * Source of the context, databases, Gson, preferences and Retrofit. Each getter result goes
     * through Preconditions.checkNotNull, so a null from the AppComponent fails here with a
     * NullPointerException instead of reaching the built objects.
     */
    private AppComponent appComponent;
    private Provider<Retrofit> apiProvider;
    /**
     * Wrapped in DoubleCheck, so the first get() creates the TradeService and every later call
     * returns that same object.
     */
    private Provider<TradeService> dataProvider;

    public static TradeOptionComponent.Builder builder() {
        return new TradeOptionComponent.Builder();
    }

    /**
     * A new TradeInfoRepository on every call, used as the config of each TradeManager built in
     * injectTradeDelegate.
     */
    private TradeInfoRepository createTradeDataSource() {
        return new TradeInfoRepository(
                Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.getLocalBroadcastManager(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Creates a bare TradeManager with RepositoryFactory and then fills its dependencies; this
     * runs once per presenter, so presenters never share a TradeManager.
     */
    private TradeManager createTradeDelegate() {
        TradeManager manager = this.injectTradeDelegate(RepositoryFactory.newInstance());
        return manager;
    }

    private NetworkChecker createOptionRepository() {
        return new NetworkChecker(Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Every inject path calls this, so each screen injection yields its own presenter with its own
     * TradeManager and NetworkChecker; the trade database is read from the AppComponent at call
     * time.
     */
    private TradeOptionPresenter createOptionPresenter() {
        return new TradeOptionPresenter(this.createTradeDelegate(),
                Preconditions.checkNotNull(this.appComponent.getTradeDatabase(), "Cannot return null from a non-@Nullable component method"),
                this.createOptionRepository());
    }

    /**
     * Must run before any inject call, because injectTradeDelegate reads dataProvider and
     * appComponent; the Retrofit provider is built first because the TradeService factory is
     * created from it.
     */
    private void initialize(TradeOptionComponent.Builder builder) {
        this.apiProvider = new TradeOptionComponent.ApiProvider(builder.appComponent);
        this.dataProvider = DoubleCheck.provider(TradeModuleApiFactory.create(builder.tradeViewModule, this.apiProvider));
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(TradeOptionFragment fragment) {
        this.injectTradeOptionFragment(fragment);
    }

    @Override
    public void inject(HomeOptionFragment fragment) {
        this.injectHomeOptionFragment(fragment);
    }

    @Override
    public void inject(OptionChoiceActivity activity) {
        this.injectOptionChoiceActivity(activity);
    }

    @Override
    public void inject(OptionEditActivity activity) {
        this.injectOptionEditActivity(activity);
    }

    /**
     * Sets six dependencies on the manager through RepositoryInjector and returns that same
     * object, so createTradeDelegate can apply it directly to a fresh instance.
     */
    private TradeManager injectTradeDelegate(TradeManager manager) {
        // The shared TradeService from the cached provider; the remaining values come straight
        // from the AppComponent or are built for this call.
        RepositoryInjector.setApi(manager, this.dataProvider.get());
        RepositoryInjector.setConfig(manager, this.createTradeDataSource());
        RepositoryInjector.setTradeDatabase(manager, Preconditions.checkNotNull(this.appComponent.getTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setOptionalDatabase(manager, Preconditions.checkNotNull(this.appComponent.getOptionalTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setGson(manager, Preconditions.checkNotNull(this.appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
        RepositoryInjector.setPluginPreferences(manager, Preconditions.checkNotNull(this.appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        return manager;
    }

    private TradeOptionFragment injectTradeOptionFragment(TradeOptionFragment fragment) {
        TradeOptionPresenter optionPresenter = this.createOptionPresenter();
        TradeOptionFragmentInjector.bindPresenter(fragment, optionPresenter);
        return fragment;
    }

    private HomeOptionFragment injectHomeOptionFragment(HomeOptionFragment fragment) {
        TradeOptionPresenter optionPresenter = this.createOptionPresenter();
        HomeOptionInjector.injectPresenter(fragment, optionPresenter);
        return fragment;
    }

    private OptionChoiceActivity injectOptionChoiceActivity(OptionChoiceActivity activity) {
        TradeOptionPresenter optionPresenter = this.createOptionPresenter();
        OptionChoiceInjector.injectPresenter(activity, optionPresenter);
        return activity;
    }

    private OptionEditActivity injectOptionEditActivity(OptionEditActivity activity) {
        TradeOptionPresenter optionPresenter = this.createOptionPresenter();
        OptionPresenterBinder.bindOptionActivityPresenter(activity, optionPresenter);
        return activity;
    }

    private TradeOptionComponent(TradeOptionComponent.Builder builder) {
        this.initialize(builder);
    }

    public static final class Builder {
        private TradeModule tradeViewModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public final TradeOptionComponent.Builder appComponent(AppComponent appComponent) {
            // Rejects null at once with a NullPointerException, so build() only finds the field
            // unset when this setter was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Throws IllegalStateException when appComponent was never set; a missing TradeModule is
         * replaced by a default one, so the AppComponent is the only required input.
         */
        public final OptionInjector build() {
            if (this.tradeViewModule == null) {
                this.tradeViewModule = new TradeModule();
            }

            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return (OptionInjector)(new TradeOptionComponent(this));
            }
        }

    }

    /**
     * Reads Retrofit from the AppComponent on every get() and does no caching itself; caching
     * happens in the DoubleCheck around the TradeService provider built from it.
     */
    private static class ApiProvider implements Provider {
        private final AppComponent component;

        public Retrofit provideApi() {
            return Preconditions.checkNotNull(this.component.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }

        @Override
        public Object get() {
            return this.provideApi();
        }

        ApiProvider(AppComponent component) {
            this.component = component;
        }
    }
}
