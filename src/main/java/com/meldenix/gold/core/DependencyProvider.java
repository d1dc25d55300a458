package com.meldenix.gold.core;

import dagger.internal.Factory;
import com.meldenix.gold.data.local.database.MsgDatabaseHolder;
import javax.inject.Provider;

/**
 * Factory that builds a new MessageHelper on each get(). It never caches one, so each call draws
 * fresh values from all three providers.
 */
public final class DependencyProvider implements Factory {
  private final Provider<retrofit2.Retrofit> accountProvider;

  private final Provider<MsgDatabaseHolder> databaseProvider;

  private final Provider<com.google.gson.Gson> apiProvider;

  public DependencyProvider(Provider<retrofit2.Retrofit> accountProvider,
      Provider<MsgDatabaseHolder> databaseProvider, Provider<com.google.gson.Gson> apiProvider) {
    this.accountProvider = accountProvider;
    this.databaseProvider = databaseProvider;
    this.apiProvider = apiProvider;
  }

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
    FieldInjector.setAccountSummary(instance, accountProvider.get());
    FieldInjector.setDatabase(instance, databaseProvider.get());
    FieldInjector.setApiClient(instance, apiProvider.get());
    return instance;
  }

  /**
   * Static creation path that does the same as calling the constructor directly.
   */
  public static Factory<MessageHelper> newFactory(Provider<retrofit2.Retrofit> accountProvider, Provider<MsgDatabaseHolder> databaseProvider, Provider<com.google.gson.Gson> apiProvider) {
    return new DependencyProvider(accountProvider, databaseProvider, apiProvider);
  }
}
