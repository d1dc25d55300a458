/*
 * Sets the presenter field of a MyCapabilityActivity directly, for ProfileComponentImpl's
 * injection.
 */
package com.meldenix.gold.ui.profile;

public final class MyCapabilityActivityInjector {
  public static void injectPresenter(MyCapabilityActivity instance, ProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
