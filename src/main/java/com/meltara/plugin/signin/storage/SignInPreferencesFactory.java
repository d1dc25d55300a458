/*
 * Dagger factory that builds a SignInPreferences from a provided Context.
 */
package com.meltara.plugin.signin.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInPreferencesFactory implements Factory<SignInPreferences> {
  private final Provider<Context> contextProvider;

  public SignInPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Creates a new SignInPreferences on every call. Any scoping or reuse has to come from whatever
   * wraps this factory.
   */
  @Override
  public SignInPreferences get() {
    return new SignInPreferences(contextProvider.get());
  }

  public static Factory<SignInPreferences> create(Provider<Context> contextProvider) {
    return new SignInPreferencesFactory(contextProvider);
  }
}
