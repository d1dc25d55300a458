/*
 * Member-injection helper that writes the given plugin manager into a news holder's
 * package-visible field.
 */
package com.meldenix.gold.ui.home.news;

import com.meldenix.gold.plugin.CMBPluginManager;

public final class ItemViewHolderInjector {

    public static void injectPluginManager(ItemNoImagesViewHolder instance, CMBPluginManager mPluginManager) {
        instance.pluginManager = mPluginManager;
    }

}
