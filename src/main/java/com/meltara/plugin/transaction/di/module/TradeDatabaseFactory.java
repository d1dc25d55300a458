/*
 * Exposes AppModule.provideTradeDatabase as a Provider of TradeDatabase.
 */
package com.meltara.plugin.transaction.di.module;

import com.meltara.plugin.transaction.data.local.TradeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TradeDatabaseFactory implements Factory<TradeDatabase> {
  private final AppModule module;

  public TradeDatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TradeDatabase get() {
    // Reaches TradeDatabase.getInstance through the module and throws on a null result;
    // AppComponentImpl wraps this factory so the lookup runs once.
    return Preconditions.checkNotNull(module.provideTradeDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TradeDatabase> create(AppModule module) {
    return new TradeDatabaseFactory(module);
  }
}
