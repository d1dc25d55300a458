/*
 * Single injection entry point, implemented by DomainsActivityComponent, that supplies
 * DomainsActivity's presenter.
 */
package com.meldenix.gold.ui.config;

public interface DomainsInjector {
  void inject(DomainsActivity activity);
}
