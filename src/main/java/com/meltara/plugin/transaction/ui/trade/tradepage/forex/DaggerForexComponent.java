/*
 * Builds the forex screen's object graph on demand. inject creates a new ForexPresenter for the
 * fragment from a TradeManager, a NetworkChecker and the module's view. The TradeManager comes
 * from RepositoryFactory. It then gets its trade service, info repository, databases, Gson and
 * plugin preferences through RepositoryInjector. Nothing is cached, so each inject call builds
 * every object afresh from the AppComponent and ForexModule held since build.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.forex;

import com.meltara.plugin.transaction.di.component.AppComponent;
import com.meltara.plugin.transaction.data.remote.TradeService;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.meltara.plugin.transaction.ui.trade.RepositoryFactory;
import com.meltara.plugin.transaction.ui.trade.RepositoryInjector;
import com.meltara.plugin.transaction.ui.trade.TradeManager;
import com.meltara.plugin.transaction.util.NetworkChecker;

import dagger.internal.Preconditions;

public final class DaggerForexComponent implements ForexComponent {
  /**
   * Both fields are set once in the constructor from a Builder whose build has already checked
   * them non-null.
   */
  private AppComponent appComponent;

  private ForexModule viewModule;

  private DaggerForexComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks the module to turn the AppComponent's Retrofit into a TradeService. A null from either
   * side fails at once with the message shown, rather than later inside the TradeManager.
   */
  private TradeService provideRepository() {
    return Preconditions.checkNotNull(
        viewModule.provideForexService(Preconditions.checkNotNull(
            appComponent.getRetrofit(),
            "Cannot return null from a non-@Nullable component method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes a new TradeInfoRepository on each call from the app-wide Context, LocalBroadcastManager
   * and Gson.
   */
  private TradeInfoRepository provideDataSource() {
    return new TradeInfoRepository(
        Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getLocalBroadcastManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
  }

  private TradeManager createTradeHelper() {
    return injectTradeMembers(RepositoryFactory.newInstance());
  }

  private NetworkChecker createApiHelper() {
    return new NetworkChecker(
        Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the TradeManager and NetworkChecker first, then reads the view that ForexModule was
   * given.
   */
  private ForexPresenter createPresenter() {
    return new ForexPresenter(createTradeHelper(), createApiHelper(),
        Preconditions.checkNotNull(viewModule.getView(), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.viewModule = builder.viewModule;
  }

  @Override
  public void inject(ForexFragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Fills the new TradeManager's dependencies one setter at a time. Each value is checked non-null
   * before it is set, so a missing AppComponent binding stops injection here.
   */
  private TradeManager injectTradeMembers(TradeManager instance) {
    RepositoryInjector.setApi(instance, provideRepository());
    RepositoryInjector.setConfig(instance, provideDataSource());
    RepositoryInjector.setTradeDatabase(instance,
        Preconditions.checkNotNull(appComponent.getTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
    RepositoryInjector.setOptionalDatabase(instance,
        Preconditions.checkNotNull(appComponent.getOptionalTradeDatabase(), "Cannot return null from a non-@Nullable component method"));
    RepositoryInjector.setGson(instance,
        Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
    RepositoryInjector.setPluginPreferences(instance,
        Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ForexFragment injectFragment(ForexFragment instance) {
    ForexPresenterInjector.injectPresenter(instance, createPresenter());
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private ForexModule viewModule;

    private Builder() {
    }

    /**
     * Both the module and the AppComponent must be set before build, in either order. The module
     * is checked first, so with neither set the error names ForexModule.
     */
    public ForexComponent build() {
      if (viewModule == null) {
        throw new IllegalStateException(ForexModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerForexComponent(this);
    }

    public Builder setViewModule(ForexModule viewModule) {
      // Null is rejected here, so build's null checks only catch setters that were never called.
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
