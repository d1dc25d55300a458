/*
 * Builds a MessageHelper with the empty constructor, then pushes three provided values into its
 * public fields through MessageHelperInjector. The helper is usable only once createInstance
 * returns.
 */
package com.meldenix.gold.core;

import dagger.internal.Factory;
import com.meldenix.gold.data.local.database.MsgDatabaseHolder;
import javax.inject.Provider;

/**
 * Factory that builds a new MessageHelper on each get(). It never caches one, so each call draws
 * fresh values from all three providers.
 */
public final class MessageHelperFactory implements Factory {
  /**
   * The providers are held, not resolved; their own scoping decides whether successive helpers
   * share one Retrofit, database holder or Gson.
   */
  private final Provider<retrofit2.Retrofit> retrofitProvider;

  private final Provider<MsgDatabaseHolder> databaseProvider;

  private final Provider<com.google.gson.Gson> gsonProvider;

  public MessageHelperFactory(Provider<retrofit2.Retrofit> retrofitProvider,
      Provider<MsgDatabaseHolder> databaseProvider, Provider<com.google.gson.Gson> gsonProvider) {
    this.retrofitProvider = retrofitProvider;
    this.databaseProvider = databaseProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * The class implements the raw Factory, so get returns Object; a caller that wants a typed
   * MessageHelper uses createInstance.
   */
  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Creates the helper first, then assigns fields. Each provider is called exactly once per
   * instance.
   */
  public MessageHelper createInstance() {
    MessageHelper instance = new MessageHelper();
    MessageHelperInjector.setRetrofit(instance, retrofitProvider.get());
    MessageHelperInjector.setDatabase(instance, databaseProvider.get());
    MessageHelperInjector.setGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Static creation path that does the same as calling the constructor directly.
   */
  public static Factory<MessageHelper> newFactory(Provider<retrofit2.Retrofit> retrofitProvider, Provider<MsgDatabaseHolder> databaseProvider, Provider<com.google.gson.Gson> gsonProvider) {
    return new MessageHelperFactory(retrofitProvider, databaseProvider, gsonProvider);
  }
}
