/*
 * Creates plugin objects by class name and caches them, loading each class through the plugin's
 * cached class loader and calling its no-argument constructor.
 */
package com.thoughtworks.zion.host.plugin.client.provider;

import android.content.Context;

import com.thoughtworks.zion.host.plugin.client.factory.PluginClassLoaderFactory;

import java.util.HashMap;
import java.util.Map;

public class PluginObjectProvider {

    private static Map<String, Object> className2Object = new HashMap<>();

    public static Object provideObject(Context context, String packageName, String objectName) throws ClassNotFoundException {
        try {
            // The cache key is the class name alone, so once a name is cached the same instance is
            // returned whatever package name is passed.
            if (className2Object.containsKey(objectName)) {
                return className2Object.get(objectName);
            } else {
                ClassLoader classLoader = PluginClassLoaderFactory.instance().getOrCreatePluginClassLoader(context, packageName);
                Object componentObject = classLoader.loadClass(objectName).newInstance();
                className2Object.put(objectName, componentObject);
                return componentObject;
            }
        } catch (Exception e) {
            // Any failure, including an uninstalled plugin or a throwing constructor, is reported
            // as ClassNotFoundException without the original cause, and nothing is cached.
            throw new ClassNotFoundException("plugin: " + packageName + " object name: " + objectName + " not found");
        }
    }

}
