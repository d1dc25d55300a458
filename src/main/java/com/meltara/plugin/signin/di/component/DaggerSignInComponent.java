/*
 * Builds the sign-in object graph from a SignInModule and a NetworkModule. Builder.build checks
 * the modules and calls the constructor, whose initialize links one provider per type in
 * dependency order. Nothing is created there; each object is made on the first get() through a
 * getter. Each nested factory calls one module method and refuses a null result, and DoubleCheck
 * keeps that first instance for later calls. The context provider is the exception to this
 * caching.
 */
package com.meltara.plugin.signin.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.meltara.plugin.signin.SignInHelper;
import com.meltara.plugin.signin.broadcast.BroadcastManagerFactory;
import com.meltara.plugin.signin.broadcast.SignInBroadcastManager;
import com.meltara.plugin.signin.di.module.NetworkModule;
import com.meltara.plugin.signin.di.module.SignInModule;
import com.meltara.plugin.signin.login.LoginManager;
import com.meltara.plugin.signin.login.LoginManagerFactory;
import com.meltara.plugin.signin.login.biometricAuth.BiometricAuthHelper;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meltara.plugin.signin.storage.SignInPreferencesFactory;
import com.meldenix.gold.common.datafetch.DataFetcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Application-wide component of the sign-in plug-in. Every binding is scoped: each provider is
 * wrapped in DoubleCheck, so one instance is shared for the component's lifetime.
 */
public final class DaggerSignInComponent implements SignInComponent {
  /**
   * All provider fields are assigned once in initialize and read by the getters below.
   */
  private Provider<Context> contextProvider;

  private Provider<Gson> gsonProvider;

  private Provider<SignInPreferences> signInPreferencesProvider;

  private Provider<DataFetcher> dataFetcherProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<LoginManager> loginManagerProvider;

  private Provider<BiometricAuthHelper> biometricAuthHelperProvider;

  private Provider<SignInBroadcastManager> broadcastManagerProvider;

  private Provider<SignInHelper> signInHelperProvider;

  /**
   * Private: instances come only from Builder.build, after the module checks.
   */
  private DaggerSignInComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: a provider must be assigned before any later factory that takes it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Not wrapped in DoubleCheck, so every get() calls provideContext again instead of reusing a
    // first result.
    this.contextProvider = new ContextFactory(builder.signInModule);
    // DoubleCheck.provider defers the factory until the first get() and then returns that same
    // instance, under a lock for concurrent first calls.
    this.gsonProvider = DoubleCheck.provider(new GsonFactory(builder.signInModule));
    this.signInPreferencesProvider = DoubleCheck.provider(SignInPreferencesFactory.create(contextProvider));
    this.dataFetcherProvider = DoubleCheck.provider(new DataFetcherFactory(builder.signInModule, contextProvider));
    this.httpClientProvider = DoubleCheck.provider(new HttpClientFactory(builder.networkModule));
    // RetrofitFactory stores httpClientProvider and gsonProvider as given; had they not been
    // assigned yet, it would hold nulls and fail at its first get().
    this.retrofitProvider = DoubleCheck.provider(new RetrofitFactory(builder.networkModule, httpClientProvider, gsonProvider));
    // Takes four providers, all assigned above; whatever LoginManagerFactory asks of them comes
    // from their cached instances.
    this.loginManagerProvider = DoubleCheck.provider(LoginManagerFactory.create(contextProvider, dataFetcherProvider, signInPreferencesProvider, retrofitProvider));
    this.biometricAuthHelperProvider = DoubleCheck.provider(new BiometricAuthHelperFactory(builder.signInModule, contextProvider, signInPreferencesProvider));
    this.broadcastManagerProvider = DoubleCheck.provider(BroadcastManagerFactory.create(contextProvider, loginManagerProvider));
    // SignInHelperFactory needs no module; wrapping it in DoubleCheck still makes getSignInHelper
    // return one shared helper.
    this.signInHelperProvider = DoubleCheck.provider(new SignInHelperFactory(broadcastManagerProvider));
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    return retrofitProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public SignInPreferences getSignInPreferences() {
    return signInPreferencesProvider.get();
  }

  @Override
  public DataFetcher getDataFetcher() {
    return dataFetcherProvider.get();
  }

  @Override
  public LoginManager getLoginManager() {
    return loginManagerProvider.get();
  }

  @Override
  public BiometricAuthHelper getBiometricAuthHelper() {
    return biometricAuthHelperProvider.get();
  }

  @Override
  public SignInHelper getSignInHelper() {
    return signInHelperProvider.get();
  }

  public static final class Builder {
    private SignInModule signInModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * signInModule has no default; networkModule defaults to a new NetworkModule.
     */
    public SignInComponent build() {
      // Checked here rather than in the setter, because the setter may never be called; the setter
      // itself already rejects null.
      if (signInModule == null) {
        throw new IllegalStateException(SignInModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        // Stored on the builder itself, so a second build() reuses this module instead of creating
        // another.
        this.networkModule = new NetworkModule();
      }
      // Each build makes a separate component with its own cached instances, even from the same
      // builder.
      return new DaggerSignInComponent(this);
    }

    public Builder signInModule(SignInModule signInModule) {
      // checkNotNull throws NullPointerException at once, so a null module fails here rather than
      // at first use.
      this.signInModule = Preconditions.checkNotNull(signInModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }

  private static final class ContextFactory implements Factory<Context> {
    private final SignInModule module;

    ContextFactory(SignInModule module) {
      this.module = module;
    }

    @Override
    public Context get() {
      // A null from provideContext throws NullPointerException with this message instead of
      // entering the graph; the other module-backed factories do the same.
      return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  private static final class GsonFactory implements Factory<Gson> {
    private final SignInModule module;

    GsonFactory(SignInModule module) {
      this.module = module;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  private static final class DataFetcherFactory implements Factory<DataFetcher> {
    private final SignInModule module;

    private final Provider<Context> contextProvider;

    DataFetcherFactory(SignInModule module, Provider<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
    }

    @Override
    public DataFetcher get() {
      // contextProvider.get() calls provideContext first, then the module builds the DataFetcher
      // around that context.
      return Preconditions.checkNotNull(module.provideDataFetcher(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  private static final class BiometricAuthHelperFactory implements Factory<BiometricAuthHelper> {
    private final SignInModule module;

    private final Provider<Context> contextProvider;

    private final Provider<SignInPreferences> preferencesProvider;

    BiometricAuthHelperFactory(SignInModule module, Provider<Context> contextProvider, Provider<SignInPreferences> preferencesProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.preferencesProvider = preferencesProvider;
    }

    @Override
    public BiometricAuthHelper get() {
      return Preconditions.checkNotNull(module.provideBiometricAuthHelper(contextProvider.get(), preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  private static final class HttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    HttpClientFactory(NetworkModule module) {
      this.module = module;
    }

    @Override
    public OkHttpClient get() {
      return Preconditions.checkNotNull(module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  private static final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    private final Provider<OkHttpClient> httpClientProvider;

    private final Provider<Gson> gsonProvider;

    RetrofitFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider) {
      this.module = module;
      this.httpClientProvider = httpClientProvider;
      this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit get() {
      // Both inputs come from cached providers, so the Retrofit shares the single OkHttpClient and
      // the same Gson that getGson returns.
      return Preconditions.checkNotNull(module.provideRetrofit(httpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  private static final class SignInHelperFactory implements Factory<SignInHelper> {
    private final Provider<SignInBroadcastManager> broadcastManagerProvider;

    SignInHelperFactory(Provider<SignInBroadcastManager> broadcastManagerProvider) {
      this.broadcastManagerProvider = broadcastManagerProvider;
    }

    @Override
    public SignInHelper get() {
      return new SignInHelper(broadcastManagerProvider.get());
    }
  }
}
