/*
 * Gives plugin code a Context that wraps the host context with a theme. It substitutes the
 * plugin's class loader, resources, package name, code path, ApplicationInfo and Application, and
 * moves files, cache, databases and preferences into a per-plugin area. Activity and service calls
 * go to the interceptors first and fall back to the host context when they are not handled. Layout
 * inflation uses a cloned inflater whose factory builds views only from classes defined by the
 * plugin loader, caching constructors and the names to skip. Directory fields are filled lazily
 * under one lock, while the view caches are plain maps with no locking.
 */
package com.thoughtworks.zion.host.plugin.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.plugin.client.runtime.PackageManagerWrapper;
import com.thoughtworks.zion.host.proxy.ActivityInterceptor;
import com.thoughtworks.zion.host.proxy.ServiceInterceptor;
import com.thoughtworks.zion.host.utils.PluginStorageDir;
import com.thoughtworks.zion.host.utils.basic.FilePermissionUtils;

import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;

public class PluginContext extends ContextThemeWrapper {

  private final ClassLoader pluginClassLoader;

  private final Resources pluginResources;

  private ApplicationInfo applicationInfo;

  private String packageName;

  private String pluginPath;

  private final Object lock = new Object();

  private Application pluginApplication;

  private File filesDir;

  private File cacheDir;

  private File databasesDir;

  /**
   * Names of views that don't come from the plugin (not found, ViewStub, or defined by another
   * loader); this set is checked first so a failed lookup isn't repeated.
   */
  HashSet<String> ignoredViews = new HashSet<String>();

  /**
   * Public (Context, AttributeSet) constructor for each plugin view class name, filled by
   * getViewConstructor.
   */
  HashMap<String, Constructor<?>> cachedViewsConstructor = new HashMap<String, Constructor<?>>();

  private LayoutInflater mInflater;

  LayoutInflater.Factory mFactory = new LayoutInflater.Factory() {
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
      return PluginContext.this.handleCreateView(name, context, attrs);
    }
  };

  /**
   * Weak reference, so this context doesn't keep a window manager alive; getSpecificWindowManager
   * gives null when none was set or it has been collected.
   */
  private WeakReference<WindowManager> weakRefWindowManager;

  public PluginContext(Context base, int themeres, String pluginPackageName, String pluginPath, ClassLoader classLoader, Resources resources, ApplicationInfo applicationInfo, Application pluginApplication) {
    super(base, themeres);
    this.pluginClassLoader = classLoader;
    this.pluginResources = resources;
    this.applicationInfo = applicationInfo;
    this.packageName = pluginPackageName;
    this.pluginPath = pluginPath;
    this.pluginApplication = pluginApplication;
  }

  public void setSpecificWindowManager(WindowManager windowManager) {
    this.weakRefWindowManager = new WeakReference<WindowManager>(windowManager);
  }

  public WindowManager getSpecificWindowManager() {
    return (weakRefWindowManager != null && weakRefWindowManager.get() != null) ? weakRefWindowManager.get() : null;
  }

  @Override
  public ClassLoader getClassLoader() {
    // Each of these falls back to the host context's value when no plugin value was supplied.
    return pluginClassLoader != null ? pluginClassLoader : super.getClassLoader();
  }

  @Override
  public Resources getResources() {
    return pluginResources != null ? pluginResources : super.getResources();
  }

  @Override
  public AssetManager getAssets() {
    return pluginResources != null ? pluginResources.getAssets() : super.getAssets();
  }

  @Override
  public SharedPreferences getSharedPreferences(String name, int mode) {
    // Prefixes the name with the plugin package: "settings" in plugin com.example.a becomes
    // "com.example.a_settings". This keeps plugin prefs apart from the host's within the host's
    // prefs storage.
    String pluginPrefsName = packageName + "_" + name;
    return super.getSharedPreferences(pluginPrefsName, mode);
  }

  @Override
  public FileInputStream openFileInput(String name) throws FileNotFoundException {
    File f = PluginStorageDir.makeFilename(getFilesDir(), name);
    return new FileInputStream(f);
  }

  @Override
  public FileOutputStream openFileOutput(String name, int mode)
    throws FileNotFoundException {
    // The MODE_APPEND bit picks append over truncate; the remaining mode bits only drive file
    // permissions.
    boolean append = (mode & MODE_APPEND) != 0;
    File f = PluginStorageDir.makeFilename(getFilesDir(), name);
    FileOutputStream fileOutputStream;
    try {
      fileOutputStream = new FileOutputStream(f, append);
      FilePermissionUtils.setFilePermissionsFromMode(f.getPath(), mode, 0);
    } catch (FileNotFoundException e) {
      // The first open failed, so the parent directory is taken to be missing: one level is
      // created with 0770 and the open is retried. A second failure propagates
      // FileNotFoundException.
      File parent = f.getParentFile();
      parent.mkdir();
      FilePermissionUtils.setPermissions(parent.getPath(), 0770, -1, -1);
      fileOutputStream = new FileOutputStream(f, append);
      FilePermissionUtils.setFilePermissionsFromMode(f.getPath(), mode, 0);
    }
    return fileOutputStream;
  }

  @Override
  public boolean deleteFile(String name) {
    File f = PluginStorageDir.makeFilename(getFilesDir(), name);
    return f.delete();
  }

  /**
   * Resolves "files" under the plugin's private dir once and creates it with 0771 when mkdirs
   * succeeds. It returns null only if creation fails and the dir still doesn't exist; the re-check
   * accepts a dir made concurrently by someone else.
   */
  @Override
  public File getFilesDir() {
    synchronized (lock) {
      if (filesDir == null) {
        File pluginPrivateDir = PluginStorageDir.getPluginInternalDirFile(getBaseContext(), packageName);
        filesDir = new File(pluginPrivateDir, "files");
      }
      if (!filesDir.exists()) {
        if (!filesDir.mkdirs()) {
          if (!filesDir.exists()) {
            return null;
          }
        } else {
          FilePermissionUtils.setPermissions(filesDir.getPath(), 0771, -1, -1);
        }
      }
      return filesDir;
    }
  }

  @Override
  public File getCacheDir() {
    synchronized (lock) {
      if (cacheDir == null) {
        File pluginPrivateDir = PluginStorageDir.getPluginInternalDirFile(getBaseContext(), packageName);
        cacheDir = new File(pluginPrivateDir, "cache");
      }
      if (!cacheDir.exists()) {
        if (!cacheDir.mkdirs()) {
          if (!cacheDir.exists()) {
            return null;
          }
        } else {
          FilePermissionUtils.setPermissions(cacheDir.getPath(), 0771, -1, -1);
        }
      }
      return cacheDir;
    }
  }

  @Override
  public File getDatabasePath(String name) {
    return validateFilePath(name, true);
  }

  @Override
  public File getFileStreamPath(String name) {
    return PluginStorageDir.makeFilename(getFilesDir(), name);
  }

  @Override
  public File getDir(String name, int mode) {
    // Resolved under the plugin's private dir, not the host's. A single mkdir is used, so missing
    // parents are not created, and the permissions come from mode with 0771 as the default.
    File pluginPrivateDir = PluginStorageDir.getPluginInternalDirFile(getBaseContext(), packageName);

    File dir = PluginStorageDir.makeFilename(pluginPrivateDir, name);
    if (!dir.exists()) {
      dir.mkdir();
      FilePermissionUtils.setFilePermissionsFromMode(dir.getPath(), mode, 0771);
    }
    return dir;
  }

  @Override
  public Object getSystemService(String name) {
    Object service;

    // The inflater is cloned into this context so inflated views see the plugin's resources and
    // class loader. After the factory is set it is cloned again; in the platform LayoutInflater a
    // clone copies the factory without marking it as set, so code using this inflater can still
    // install its own factory.
    if (LAYOUT_INFLATER_SERVICE.equals(name)) {
      if (mInflater == null) {
        mInflater = ((LayoutInflater) super.getSystemService(name)).cloneInContext(this);
        mInflater.setFactory(mFactory);
        mInflater = mInflater.cloneInContext(this);
      }
      service = mInflater;
    } else if (Context.WINDOW_SERVICE.equals(name)
      && (weakRefWindowManager != null && weakRefWindowManager.get() != null)) {
      service = weakRefWindowManager.get();
    } else if (name.equals(Context.NOTIFICATION_SERVICE)) {
      // Notification service comes from the host context held by InnerZion rather than from this
      // wrapper's base.
      service = InnerZion.getInstance().getHostContext().getSystemService(name);
    } else {
      service = super.getSystemService(name);
    }
    return service;
  }

  @Override
  public String getPackageName() {
    return packageName;
  }

  @Override
  public Context getApplicationContext() {
    Timber.d("Call getApplicationContext(), pluginApplication=%s", pluginApplication);
    // Plugin code sees the plugin Application built by PluginBuilder as its application context.
    return pluginApplication == null ? super.getApplicationContext() : pluginApplication;
  }

  @Override
  public String getPackageCodePath() {
    // Code and resource paths are both the plugin's file path.
    return pluginPath;
  }

  @Override
  public String getPackageResourcePath() {
    return pluginPath;
  }

  @Override
  public ApplicationInfo getApplicationInfo() {
    return applicationInfo;
  }

  @Override
  public void startActivity(Intent intent) {
    // The interceptor returns true when it has handled the intent; only otherwise does the host
    // context start it.
    if (!ActivityInterceptor.handleStartActivity(this, intent)) {
      super.startActivity(intent);
    }
  }

  @Override
  public void startActivity(Intent intent, Bundle options) {
    if (!ActivityInterceptor.handleStartActivity(this, intent)) {
      super.startActivity(intent, options);
    }
  }

  @Override
  public ComponentName startService(Intent service) {
    // A null result from the interceptor means "not handled", so the host context starts the
    // service.
    ComponentName componentName = ServiceInterceptor.handleStartService(this, service);
    return componentName == null ? super.startService(service) : componentName;
  }

  @Override
  public boolean stopService(Intent name) {
    // A true result from the interceptor short-circuits the call, so the host's stopService runs
    // only when the interceptor declines.
    return ServiceInterceptor.handleStopService(this, name) || super.stopService(name);
  }

  @Override
  public boolean bindService(Intent service, ServiceConnection conn, int flags) {
    int handle = ServiceInterceptor.handleBindService(this, service, conn, flags);
    // The handle is a tri-state: 0 means not handled, so the host binds; a positive value means
    // bound; a negative value means failed and returns false.
    return 0 == handle ? super.bindService(service, conn, flags) : handle > 0;
  }

  @Override
  public void unbindService(ServiceConnection conn) {
    if (!ServiceInterceptor.handleUnbindService(this, conn)) {
      super.unbindService(conn);
    }
  }

  @Override
  public SQLiteDatabase openOrCreateDatabase(String file, int mode,
                                             SQLiteDatabase.CursorFactory factory) {
    return openOrCreateDatabase(file, mode, factory, null);
  }

  @Override
  public SQLiteDatabase openOrCreateDatabase(String file, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
    File f = getDatabasePath(file);
    // CREATE_IF_NECESSARY is always set, and the write-ahead-logging and no-localized-collators
    // mode bits map to their SQLiteDatabase flags. Permissions are applied after opening, once the
    // file exists.
    int flags = SQLiteDatabase.CREATE_IF_NECESSARY;
    if ((mode & Context.MODE_ENABLE_WRITE_AHEAD_LOGGING) != 0) {
      flags |= SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;
    }
    if ((mode & Context.MODE_NO_LOCALIZED_COLLATORS) != 0) {
      flags |= SQLiteDatabase.NO_LOCALIZED_COLLATORS;
    }
    SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), factory, flags, errorHandler);
    FilePermissionUtils.setFilePermissionsFromMode(f.getPath(), mode, 0);
    return db;
  }

  @Override
  public PackageManager getPackageManager() {
    // Each call returns a new wrapper combining the host package manager with the plugin manager.
    return new PackageManagerWrapper(super.getPackageManager(), InnerZion.getInstance().getPluginManager());
  }

  private File getDatabasesDir() {
    synchronized (lock) {
      if (databasesDir == null) {
        File pluginPrivateDir = PluginStorageDir.getPluginInternalDirFile(getBaseContext(), packageName);
        databasesDir = new File(pluginPrivateDir, "databases");
      }
      // A path of exactly "databases" arises when the private dir is null, since new File((File)
      // null, child) keeps only the child; /data/system is then used instead.
      if (databasesDir.getPath().equals("databases")) {
        databasesDir = new File("/data/system");
      }
      return databasesDir;
    }
  }

  private File validateFilePath(String name, boolean createDirectory) {
    File dir;
    File f;

    // A leading separator marks an absolute path. For example, "/sdcard/app/db.sqlite" gives dir
    // "/sdcard/app" and name "/db.sqlite", and File(dir, "/db.sqlite") still resolves to
    // "/sdcard/app/db.sqlite".
    if (name.charAt(0) == File.separatorChar) {
      String dirPath = name.substring(0, name.lastIndexOf(File.separatorChar));
      dir = new File(dirPath);
      name = name.substring(name.lastIndexOf(File.separatorChar));
      f = new File(dir, name);
    } else {
      dir = getDatabasesDir();
      f = PluginStorageDir.makeFilename(dir, name);
    }

    // Only one directory level is created, and permissions are set only when this call created it.
    if (createDirectory && !dir.isDirectory() && dir.mkdir()) {
      FilePermissionUtils.setPermissions(dir.getPath(), 0771, -1, -1);
    }
    return f;
  }

  /**
   * Returns null for views the plugin doesn't define, so the inflater's default creation handles
   * them; successful lookups are cached by name. A failed getConstructor is neither cached nor
   * ignored, so that lookup is retried on each inflation.
   */
  private Constructor<?> getViewConstructor(String name) {
    Constructor<?> constructor;

    if (ignoredViews.contains(name)) {
      constructor = null;
    } else {
      constructor = cachedViewsConstructor.get(name);

      if (constructor == null) {
        // Class not found in the cache, see if it's real, and try to add it
        Class<?> clazz = null;
        boolean ignorePlugin;
        try {
          // Load classes from the Plugin loader
          clazz = pluginClassLoader.loadClass(name);
          // Classes reached by delegation to another loader report that loader as their defining
          // one and are skipped, as is ViewStub, which the inflater treats specially.
          ignorePlugin = clazz == null
            || clazz == ViewStub.class
            || clazz.getClassLoader() != pluginClassLoader;
        } catch (ClassNotFoundException e) {
          // Not a plugin class: returning null leaves the view to the default inflater
          ignorePlugin = true;
        }

        if (ignorePlugin) {
          Timber.d("layout.cache: new ignore plugin=" + packageName + " name=" + name);
          ignoredViews.add(name);
          constructor = null;
        } else {
          try {
            constructor = clazz.getConstructor(Context.class, AttributeSet.class);
            cachedViewsConstructor.put(name, constructor);
          } catch (Exception e) {
            constructor = null;
          }
        }
      }
    }
    return constructor;
  }

  /**
   * A null return lets LayoutInflater create the view itself; a construction failure becomes an
   * InflateException carrying the XML position.
   */
  private View handleCreateView(String name, Context context, AttributeSet attrs) {
    View created = null;

    Constructor<?> constructor = getViewConstructor(name);
    if (constructor != null) {
      try {
        created = (View) constructor.newInstance(context, attrs);
      } catch (Exception e) {
        throw new InflateException(attrs.getPositionDescription() + ": Error inflating class " + name, e);
      }
    }
    return created;
  }

}
