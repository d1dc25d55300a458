/*
 * Injection entry points for the two update fragments, implemented by AppFragmentComponent.
 */
package com.meldenix.gold.fragment;

public interface FragmentComponentInjector {
  void injectDownloadFragment(AppDownloadFragment fragment);

  void injectUpdateFragment(AppUpdateFragment fragment);
}
