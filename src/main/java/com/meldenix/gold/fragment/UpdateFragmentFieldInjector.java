/*
 * Lets AppFragmentComponent set AppUpdateFragment's package-private dependency fields from outside
 * the fragment, with one static setter per field.
 */
package com.meldenix.gold.fragment;

import com.meldenix.gold.core.AppStoreLauncher;
import com.meldenix.gold.data.local.AppPreferences;

public final class UpdateFragmentFieldInjector {
  public static void setVersionStore(AppUpdateFragment target, AppPreferences value) {
    target.versionStore = value;
  }

  public static void setBrowserLauncher(AppUpdateFragment target, AppStoreLauncher value) {
    target.browserLauncher = value;
  }
}
