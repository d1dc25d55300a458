/*
 * Assigns a CMBPluginManager to an AnalysesDescriptionViewHolder's pluginManager field, so an
 * injection component can set it from outside the holder.
 */
package com.meldenix.gold.ui.analyses;

import com.meldenix.gold.plugin.CMBPluginManager;

public final class AnalysesDescriptionViewHolderInjector {
  public static void setPluginManager(AnalysesDescriptionViewHolder instance,
      CMBPluginManager pluginManager) {
    instance.pluginManager = pluginManager;
  }
}
