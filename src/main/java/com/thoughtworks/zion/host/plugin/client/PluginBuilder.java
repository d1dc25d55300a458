/*
 * Builds a LoadedPlugin for one plugin package from the host context. build gets the plugin's
 * class loader from the shared factory and takes the plugin manager's ApplicationInfo, with its
 * dataDir pointed at the plugin's private storage. It then creates Resources from that info and
 * instantiates the plugin's Application through the plugin loader. Next it adds the host's
 * registered lifecycle callbacks and wraps everything in a PluginContext. Any exception along the
 * way is logged and makes build return null, so callers must check the result.
 */
package com.thoughtworks.zion.host.plugin.client;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.plugin.client.factory.PluginClassLoaderFactory;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.utils.PluginStorageDir;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

public class PluginBuilder {

  private String packageName;

  private Context hostContext;

  public static PluginBuilder newBuilder(Context hostContext, String packageName) {
    return new PluginBuilder(hostContext, packageName);
  }

  private PluginBuilder(Context hostContext, String packageName) {
    this.packageName = packageName;
    this.hostContext = hostContext;
  }

  /**
   * The order matters: the class loader has to exist before createApplication uses it, and
   * applicationInfo is patched before it reaches the package manager, the Application lookup and
   * the PluginContext.
   */
  public LoadedPlugin build() {

    LoadedPlugin loadedPlugin;

    try {
      ClassLoader classLoader = PluginClassLoaderFactory.instance().getOrCreatePluginClassLoader(hostContext, packageName);
      ApplicationInfo applicationInfo = createApplicationInfo(hostContext, packageName);
      Resources resources = hostContext.getPackageManager().getResourcesForApplication(applicationInfo);

      Application pluginApplication = createApplication(classLoader, applicationInfo);
      // Every activity lifecycle callback held by InnerZion is registered on the plugin
      // Application too, so it carries the same callbacks as the host.
      for (Application.ActivityLifecycleCallbacks activityLifecycleCallback : InnerZion.getInstance().getActivityLifecycleCallbacks()) {
        pluginApplication.registerActivityLifecycleCallbacks(activityLifecycleCallback);
      }

      String pluginPath = InnerZion.getInstance().getPluginManager().getPluginPath(packageName);

      PluginContext pluginContext = createPluginContext(pluginPath, classLoader, applicationInfo, resources, pluginApplication);

      loadedPlugin = new LoadedPlugin(packageName, pluginPath, pluginApplication, pluginContext);

    } catch (Exception e) {
      Timber.e(e);
      loadedPlugin = null;
    }

    return loadedPlugin;
  }

  /**
   * Falls back to a bare Application in three cases: the manifest names no class, ReflectUtils
   * returns null, or the object it builds is not an Application.
   */
  private Application createApplication(ClassLoader classLoader, ApplicationInfo applicationInfo) {
    Application pluginApplication;
    String applicationName = applicationInfo.className;
    if (!StringUtils.isEmpty(applicationName)) {
      Object application = ReflectUtils.newInstance(applicationName, classLoader);
      if (application != null && application instanceof Application) {
        pluginApplication = (Application) application;
      } else {
        pluginApplication = new Application();
      }
    } else {
      pluginApplication = new Application();
    }
    return pluginApplication;
  }

  private PluginContext createPluginContext(String pluginPath, ClassLoader classLoader, ApplicationInfo applicationInfo, Resources resources, Application pluginApplication) {
    // android.R.style.Theme is the base theme for the plugin context; the plugin's own Resources
    // are passed separately.
    return new PluginContext(hostContext, android.R.style.Theme, packageName, pluginPath, classLoader, resources, applicationInfo, pluginApplication);
  }

  /**
   * Sets dataDir on the object returned by the plugin manager. A null result throws a
   * NullPointerException here, which build catches, so it returns null.
   */
  private ApplicationInfo createApplicationInfo(Context hostContext, String packageName) {
    ApplicationInfo applicationInfo = InnerZion.getInstance().getPluginManager().getApplicationInfo(packageName);
    applicationInfo.dataDir = PluginStorageDir.getPluginInternalDirFile(hostContext, packageName).getPath();
    return applicationInfo;
  }

}
