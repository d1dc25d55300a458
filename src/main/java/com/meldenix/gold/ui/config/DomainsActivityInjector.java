/*
 * Writes an injected presenter into DomainsActivity's public domainsPresenter field.
 */
package com.meldenix.gold.ui.config;

public final class DomainsActivityInjector {
  public static void setPresenter(DomainsActivity instance, DomainsPresenter presenter) {
    instance.domainsPresenter = presenter;
  }
}
