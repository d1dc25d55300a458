/*
 * Dex class loader for one plugin that searches the plugin dex before host classes and falls back
 * to the given host loader only when that search fails.
 */
package com.thoughtworks.zion.host.plugin.client;

import dalvik.system.DexClassLoader;

public class PluginDexClassLoader extends DexClassLoader {

  private ClassLoader hostClassLoader;

  private String packageName;

  public PluginDexClassLoader(String packageName, String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
    // The host loader's parent becomes the delegation parent, so the host loader itself is skipped
    // and plugin classes win over same-named host classes.
    super(dexPath, optimizedDirectory, librarySearchPath, parent.getParent());
    this.hostClassLoader = parent;
    this.packageName = packageName;
  }

  public String getPackageName() {
    return packageName;
  }

  @Override
  protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
    Class<?> clazz = null;
    try {
      clazz = super.loadClass(className, resolve);
    } catch (ClassNotFoundException e) {
      // Host fallback; if the host loader also fails, its ClassNotFoundException propagates.
      clazz = hostClassLoader.loadClass(className);
    }
    return clazz;
  }

}
