/*
 * A plugin-side class whose one static method accepts the host's context and class loader and
 * returns at once. The private constructor means it is never instantiated.
 */
package com.thoughtworks.zion.plugin;

import android.content.Context;

/**
 * 插件库 class 入口 (ZionHostConfig.PLUGIN_LIBRARY_CLASS_ENTRY). PluginRuntime looks it up through
 * the plugin's class loader and calls create(host context, host class loader) before the plugin
 * Application is attached; a plugin whose loader cannot reach this class does not boot. Nothing in
 * the plugin side reads the two values, so create holds no state.
 */
public final class Entry {

    private Entry() {
    }

    public static void create(Context hostContext, ClassLoader hostClassLoader) {
    }
}
