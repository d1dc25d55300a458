/*
 * Wires the object graph for the settings screens from an AppComponent and a SettingModule.
 * Builder.build creates the component, and initialize sets up its providers. The module-backed
 * providers are wrapped in DoubleCheck, so MainApi, UserSession, SignInPreferences and
 * BiometricAuthHelper are each built once per component, while Context and Retrofit are read from
 * AppComponent on every request. Each inject call builds a presenter with a fresh
 * SettingRepository and fills the fragment's fields. Every AppComponent getter result passes
 * through Preconditions.checkNotNull, so a null there throws at injection time.
 */
package com.meldenix.gold.ui.profile.setting;

import android.content.Context;

import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.di.component.AppComponent;
import com.meldenix.gold.ui.profile.setting.backonlinetime.BackOnlineTimePresenter;
import com.meldenix.gold.ui.profile.setting.backonlinetime.BackOnlineTimePresenter_Factory;
import com.meldenix.gold.ui.profile.setting.backonlinetime.SettingBackOnlineTimeFragment;
import com.meldenix.gold.ui.profile.setting.backonlinetime.SettingBackOnlineTimeFragment_MembersInjector;
import com.meldenix.gold.ui.profile.setting.setting.SettingFragment;
import com.meldenix.gold.ui.profile.setting.setting.SettingFragmentMembersInjector;
import com.meldenix.gold.ui.profile.setting.setting.SettingPresenterMembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class SettingComponentImpl implements SettingComponent {
  private Provider<Retrofit> retrofitProvider;

  private Provider<MainApi> profileServiceProvider;

  /**
   * Used for the direct getter calls in the create and inject methods; it is set in initialize
   * from the builder.
   */
  private AppComponent appComponent;

  private Provider<UserSession> utilsProvider;

  private Provider<Context> contextProvider;

  private Provider<SignInPreferences> preferencesHelperProvider;

  private Provider<BiometricAuthHelper> biometricAuthProvider;

  /**
   * Only Builder.build calls this, after it has checked that an AppComponent is present.
   */
  private SettingComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call makes a new SettingRepository, so the setting fragment and BackOnlineTimePresenter
   * never share one. Its fields are filled before it is returned.
   */
  private SettingRepository createSettingRepository() {
    return injectRepository(SettingRepositoryFactory.newInstance(profileServiceProvider.get(), Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method")));
  }

  /**
   * Builds a new NetworkChecker on the application Context for each SettingFragment injection.
   */
  private NetworkChecker createSettingHelper() {
    return new NetworkChecker(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  private Object createSettingPresenterAdapter() {
    // Pairs a fresh SettingRepository with a NetworkChecker and the shared UserSession and
    // BiometricAuthHelper, passed on as Object.
    return injectFragmentPresenter(com.meldenix.gold.ui.profile.setting.setting.SettingPresenterFactory.newInstance(createSettingRepository(), createSettingHelper(), utilsProvider.get(), biometricAuthProvider.get()));
  }

  /**
   * Uses the same cached UserSession as the settings presenter, but gets a repository of its own.
   */
  private BackOnlineTimePresenter createBackOnlineTimePresenter() {
    return BackOnlineTimePresenter_Factory.newInstance(createSettingRepository(), utilsProvider.get());
  }

  /**
   * Order matters. profileServiceProvider needs retrofitProvider, and biometricAuthProvider needs
   * contextProvider and preferencesHelperProvider, so those are assigned first. DoubleCheck keeps
   * the first value from its factory for the life of this component, so a second component gets
   * its own instances.
   */
  private void initialize(final Builder builder) {
    this.retrofitProvider = new RetrofitProvider(builder.appComponent);
    this.profileServiceProvider = DoubleCheck.provider(ProfileServiceProvider_Factory.create(builder.profileModule, retrofitProvider));
    this.appComponent = builder.appComponent;
    this.utilsProvider = DoubleCheck.provider(UtilsProvider_Factory.create(builder.profileModule));
    this.contextProvider = new ContextProvider(builder.appComponent);
    this.preferencesHelperProvider = DoubleCheck.provider(PreferencesHelperProvider_Factory.create(builder.profileModule));
    this.biometricAuthProvider = DoubleCheck.provider(BiometricAuthProvider_Factory.create(builder.profileModule, contextProvider, preferencesHelperProvider));
  }

  @Override
  public void inject(SettingFragment fragment) {
    injectSettingFragment(fragment);
  }

  @Override
  public void inject(SettingBackOnlineTimeFragment fragment) {
    injectBackOnlineTimeFragment(fragment);
  }

  /**
   * The repository's constructor receives only MainApi and Context. Its preferences, push manager,
   * database and settings-manager fields are filled here from AppComponent before the repository
   * is handed on.
   */
  private SettingRepository injectRepository(SettingRepository instance) {
    SettingRepository_MembersInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
    SettingRepository_MembersInjector.injectPushManager(instance, Preconditions.checkNotNull(appComponent.getPushManager(), "Cannot return null from a non-@Nullable component method"));
    SettingRepository_MembersInjector.injectDatabase(instance, Preconditions.checkNotNull(appComponent.getHomeDatabase(), "Cannot return null from a non-@Nullable component method"));
    SettingRepository_MembersInjector.injectSettingsManager(instance, Preconditions.checkNotNull(appComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Takes and returns Object, so the presenter's type is never named here. Only the push manager
   * is set here, because the presenter's other dependencies arrive through its constructor.
   */
  private Object injectFragmentPresenter(Object instance) {
    SettingPresenterMembersInjector.injectPushManager(instance, Preconditions.checkNotNull(appComponent.getPushManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter is built first, so a null from any AppComponent getter used while creating it
   * throws before any fragment field is set.
   */
  private SettingFragment injectSettingFragment(SettingFragment instance) {
    SettingFragmentMembersInjector.setPresenter(instance, createSettingPresenterAdapter());
    SettingFragmentMembersInjector.setLocalDataManager(instance, Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
    SettingFragmentMembersInjector.setPushManager(instance, Preconditions.checkNotNull(appComponent.getPushManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each injection creates a new BackOnlineTimePresenter and repository, so injecting the same
   * fragment again replaces both.
   */
  private SettingBackOnlineTimeFragment injectBackOnlineTimeFragment(SettingBackOnlineTimeFragment instance) {
    SettingBackOnlineTimeFragment_MembersInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
    SettingBackOnlineTimeFragment_MembersInjector.injectPresenter(instance, createBackOnlineTimePresenter());
    return instance;
  }

  /**
   * Collects the required AppComponent and the SettingModule. There is no setter for
   * profileModule, so build creates a SettingModule the first time and reuses it on later builds
   * from the same Builder.
   */
  public static final class Builder {
    private SettingModule profileModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public SettingComponent build() {
      if (profileModule == null) {
        this.profileModule = new SettingModule();
      }
      if (appComponent == null) {
        // Fails here, because otherwise initialize would pass a null AppComponent to every
        // provider.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SettingComponentImpl(this);
    }

    public Builder appComponent(AppComponent builder) {
      // A null argument throws NullPointerException at once instead of at build.
      this.appComponent = Preconditions.checkNotNull(builder);
      return this;
    }
  }

  /**
   * Reads the Context from AppComponent on each get without caching it; the DoubleCheck around
   * biometricAuthProvider is what keeps a single helper.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Also uncached; profileServiceProvider caches the MainApi built from it.
   */
  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    RetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
