/*
 * Instantiates View and Fragment classes from a plugin by name, after getting the plugin's
 * LoadedPlugin from the plugin manager through runPlugin. Views are built with the plugin's own
 * Context, which first takes the caller's window manager. Fragments are built with their
 * no-argument constructor and tagged with the owning package name in their arguments. Every
 * failure is wrapped in a provider-specific exception that keeps the cause.
 */
package com.thoughtworks.zion.host.plugin.client.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.thoughtworks.zion.exception.PluginFragmentNotFoundException;
import com.thoughtworks.zion.exception.PluginViewNotFoundException;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.plugin.client.PluginContext;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

public class PluginViewProvider {
    private static final String PLUGIN_PACKAGE_NAME = "plugin_package_name";

    public static View provideView(Context context, String packageName, String viewName) throws PluginViewNotFoundException {
        try {
            LoadedPlugin plugin = InnerZion.getInstance().getPluginManager().runPlugin(packageName);

            ClassLoader classLoader = plugin.getClassLoader();
            // The plugin Context is expected to be a PluginContext; any other type throws
            // ClassCastException, which is reported as PluginViewNotFoundException.
            PluginContext pluginContext = (PluginContext) plugin.getContext();

            // The window manager comes from the calling Activity or is passed along from a calling
            // PluginContext; for any other context the plugin context keeps the one it already
            // has.
            if (context instanceof Activity) {
                pluginContext.setSpecificWindowManager(((Activity) context).getWindowManager());
            } else if (context instanceof PluginContext) {
                pluginContext.setSpecificWindowManager(((PluginContext) context).getSpecificWindowManager());
            }

            // The view class needs a constructor taking a single Context, and it receives the
            // plugin context rather than the caller's.
            return (View) ReflectUtils.invokeConstructor(classLoader.loadClass(viewName),
                    new Class<?>[]{Context.class}, pluginContext);
        } catch (Exception e) {
            throw new PluginViewNotFoundException("plugin: " + packageName + " view name: " + viewName + " not found", e);
        }
    }

    public static Fragment provideFragment(String packageName, String fragmentName) throws PluginFragmentNotFoundException {
        try {
            LoadedPlugin plugin = InnerZion.getInstance().getPluginManager().runPlugin(packageName);

            ClassLoader classLoader = plugin.getClassLoader();
            // asSubclass rejects classes that are not support-library Fragments before newInstance
            // runs, and newInstance needs a no-argument constructor.
            Fragment fragment = classLoader.loadClass(fragmentName)
                    .asSubclass(Fragment.class).newInstance();

            Bundle bundle = new Bundle();
            // The owning package name travels in the fragment's arguments under the
            // plugin_package_name key.
            bundle.putString(PLUGIN_PACKAGE_NAME, packageName);
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            throw new PluginFragmentNotFoundException("plugin: " + packageName + " fragment name: " + fragmentName + " not found", e);
        }
    }

}
