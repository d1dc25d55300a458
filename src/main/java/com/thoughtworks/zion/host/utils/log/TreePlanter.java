/*
 * Installs Timber's DebugTree at most once per process when debug is set; with no tree planted,
 * Timber calls in this code print nothing.
 */
package com.thoughtworks.zion.host.utils.log;

import timber.log.Timber;

/**
 * Plants the Timber tree that zion's log calls go to.
 */
public final class TreePlanter {

  private TreePlanter() {
  }

  /**
   * With debug set, plants a DebugTree unless a tree is already planted, so repeated calls (one per
   * init) log each line once.
   */
  public static void plant(boolean debug) {
    if (debug && Timber.treeCount() == 0) {
      Timber.plant(new Timber.DebugTree());
    }
  }
}
