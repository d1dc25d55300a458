package com.meldenix.gold.data.local.database;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Every get() creates a new holder, and with it a separate database instance, unless the binding
 * is scoped.
 */
public final class MsgDatabaseHolderFactory implements Factory<MsgDatabaseHolder> {
  private final Provider<Context> contextProvider;

  public MsgDatabaseHolderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MsgDatabaseHolder get() {
    return newHolder();
  }

  public MsgDatabaseHolder newHolder() {
    return new MsgDatabaseHolder(contextProvider.get());
  }

  public static Factory<MsgDatabaseHolder> create(Provider<Context> contextProvider) {
    return new MsgDatabaseHolderFactory(contextProvider);
  }
}
