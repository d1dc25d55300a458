/*
 * Hooks that plugin activities, and the code that starts them, call in order to run inside the
 * host. createActivityContext wraps the base context in a PluginContext built from the plugin that
 * owns the activity's class loader. handleActivityOnCreateBefore sets class loaders and the theme,
 * and the created and destroyed handlers post lifecycle events to all processes. The start
 * handlers first rewrite the intent's component, then check whether it names a plugin activity. If
 * it does, they launch it through ActivityClient and return true; otherwise they return false.
 */
package com.thoughtworks.zion.host.proxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.ZionApplication;
import com.thoughtworks.zion.host.component.activity.client.ActivityClient;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityLifecycleEvent;
import com.thoughtworks.zion.host.ipc.eventbus.events.AndroidLifecycle;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.plugin.client.PluginContext;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.utils.ActivityUtils;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

import timber.log.Timber;

public final class ActivityInterceptor {

	public static Context createActivityContext(Activity activity, Context base) {
		Timber.i("start create context: %s", activity.getClass().getSimpleName());
		// The owning plugin is found through the class loader of the activity class; when none
		// matches, null is returned in place of a context.
		final LoadedPlugin loadedPlugin = InnerZion.getInstance().getPluginManager().searchAvailablePlugin(activity.getClass().getClassLoader());
		if (loadedPlugin == null) {
			Timber.d("LoadedPlugin is not valid when call createActivityContext(), activity=%s", activity.getClass().getSimpleName());
			return null;
		}
		ZionApplication zionApplication = ZionApplication.getInstance();
		if (zionApplication != null) {
			// Makes the plugin's assets and resources the application's current ones;
			// handleActivityDestroyed removes the same objects, so the two calls pair up for each
			// activity.
			zionApplication.setCurrentPluginAssets(loadedPlugin.getApplication().getAssets());
			zionApplication.setCurrentPluginResources(loadedPlugin.getApplication().getResources());
		}
		return new PluginContext(base, android.R.style.Theme, loadedPlugin.getPackageName(), loadedPlugin.getPath(), loadedPlugin.getClassLoader(),
				loadedPlugin.getContext().getResources(), loadedPlugin.getContext().getApplicationInfo(),
				loadedPlugin.getApplication());
	}

	public static void handleActivityOnCreateBefore(Activity activity, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Both bundles may hold Parcelable classes from the plugin, and unparceling them with
			// the activity's class loader lets those classes be found.
			savedInstanceState.setClassLoader(activity.getClassLoader());
		}
		Intent intent = activity.getIntent();
		if (intent != null) {
			intent.setExtrasClassLoader(activity.getClassLoader());
		}
		updateActivityTheme(activity);
	}

	private static void updateActivityTheme(Activity activity) {
		int id = getActivityThemeId(activity);
		Timber.i("set theme for activity, Id: %s", id);
		// A fresh theme holding only the chosen style is built and then copied over the activity's
		// theme, so it replaces the activity's theme attributes rather than layering on top of
		// them.
		Resources.Theme theme = activity.getResources().newTheme();
		theme.applyStyle(id, false);
		activity.getTheme().setTo(theme);
	}

	/**
	 * Resolution order: the manifest theme of the target activity or its application, when
	 * positive. Otherwise the theme the activity currently carries is used, unless that read
	 * failed (-1) or equals the stub default, in which case the plugin default is used. Example: a
	 * target with no theme in an application with none gives 0, so a current theme equal to the
	 * stub default falls through to Theme_NoTitleBar, or to Theme_AppCompat for a support
	 * activity.
	 */
	private static int getActivityThemeId(Activity activity) {
		int id = getThemeIdDeclaredInManifest(activity);
		if (id <= 0) {
			id = getDynamicThemeId(activity);
			int defaultTheme = getDefaultThemeIdOfStubActivity();
			if (id == -1 || id == defaultTheme) {
				id = getDefaultThemeIdOfPluginActivity(activity);
			}
		}
		return id;
	}

	/**
	 * the theme id when activity was registered on host's AndroidManifest.xml
	 */
	private static int getDefaultThemeIdOfStubActivity() {
		// Theme_NoTitleBar is kept whenever the appcompat style class or its Theme_AppCompat field
		// cannot be read through reflection.
		int id = android.R.style.Theme_NoTitleBar;

		try {
			id = (Integer) ReflectUtils.readStaticField(ReflectUtils.getClass("android.support.v7.appcompat.R$style"), "Theme_AppCompat");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * the theme id currently set on the activity, read through ContextThemeWrapper
	 */
	private static int getDynamicThemeId(Activity activity) {
		int id = -1;
		try {
			// getThemeResId is read through reflection, and any failure leaves -1, which
			// getActivityThemeId treats as having no current theme.
			id = (Integer) ReflectUtils.invokeMethod(activity.getClassLoader(), "android.view.ContextThemeWrapper", "getThemeResId", activity, null);
		} catch (Exception e) {
			Timber.e(e);
		}
		return id;
	}

	/**
	 * the AppCompat theme of the plugin when its target activity is a support activity
	 */
	private static int getDefaultThemeIdOfPluginActivity(Activity activity) {
		int id = android.R.style.Theme_NoTitleBar;
		try {
			// AppCompat is chosen only when the target class, loaded without being initialised, is
			// a support activity; a missing class or a null target name ends in the catch and
			// keeps Theme_NoTitleBar.
			if (ActivityUtils.isSupportActivity(Class.forName(findTargetClassName(activity), false, activity.getClassLoader()))) {
				Class<?> R$style = Class.forName("android.support.v7.appcompat.R$style", false, activity.getClassLoader());
				id = (Integer) ReflectUtils.readStaticField(R$style, "Theme_AppCompat");
			}
		} catch (Exception e) {
			Timber.e(e);
		}
		return id;
	}

	private static int getThemeIdDeclaredInManifest(Activity activity) {
		String className = findTargetClassName(activity);
		// The lookup uses the target class resolved from the activity's component name, not the
		// component class name itself.
		ActivityInfo activityInfo = InnerZion.getInstance().getPluginManager().getActivityInfo(activity.getPackageName(), className);
		if (activityInfo == null) {
			// Returning 0 means no manifest theme, so getActivityThemeId goes on to try the
			// current theme.
			return 0;
		}

		int id = activityInfo.theme;
		// An activity without its own theme takes the application theme; if that is also 0, the
		// caller falls back as well.
		if (id == 0) {
			id = activity.getApplicationInfo().theme;
		}
		return id;
	}

	private static String findTargetClassName(Activity activity) {
		String className = null;
		try {
			// The activity server maps the running component's class name to a target; a
			// RemoteException leaves null, which the callers then pass on to their lookups.
			className = InnerZion.getInstance().getActivityServer().findTargetActivity(activity.getComponentName().getClassName()).getTargetClassName();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return className;
	}

	public static void handleActivityCreated(Activity activity) {
		Timber.i("start create reference: %s", activity.getClass().getSimpleName());
		final LoadedPlugin loadedPlugin = InnerZion.getInstance().getPluginManager().searchAvailablePlugin(activity.getClass().getClassLoader());
		if (loadedPlugin == null) {
			Timber.d("LoadedPlugin is not valid when call handleActivityCreated(), activity=%s", activity.getClass().getSimpleName());
			return;
		}
		// A created event carries AndroidLifecycle.Created; handleActivityDestroyed posts Destroyed
		// for the same package and class.
		ActivityLifecycleEvent event = EventUtil.activityLifecycleEvent(activity.getPackageName(), activity.getClass().getName(), AndroidLifecycle.Created);
		EventBusWrapper.getInstance().postToAllProcess(event);
	}

	public static void handleActivityDestroyed(Activity activity) {
		Timber.i("remove state reference: %s", activity.getClass().getSimpleName());
		final LoadedPlugin loadedPlugin = InnerZion.getInstance().getPluginManager().searchAvailablePlugin(activity.getClass().getClassLoader());
		if (loadedPlugin == null) {
			Timber.d("LoadedPlugin is not valid when call handleActivityDestroyed(), activity=%s", activity.getClass().getSimpleName());
			return;
		}
		ZionApplication zionApplication = ZionApplication.getInstance();
		if (zionApplication != null) {
			zionApplication.removeCurrentPluginAssets(loadedPlugin.getApplication().getAssets());
			zionApplication.removeCurrentPluginResources(loadedPlugin.getApplication().getResources());
		}
		ActivityLifecycleEvent event = EventUtil.activityLifecycleEvent(activity.getPackageName(), activity.getClass().getName(), AndroidLifecycle.Destroyed);
		EventBusWrapper.getInstance().postToAllProcess(event);
	}

	public static boolean handleStartActivity(Context context, Intent intent) {
		boolean result = false;
		// The component is rewritten first, so the plugin check below sees the host package for
		// the redirected packages.
		fixIntentComponent(intent);
		if (isPluginDeclaredActivity(intent)) {
			ActivityClient.get().startActivity(context, intent);
			// True is returned only when ActivityClient has been asked to start the activity.
			result = true;
		} else {
			if (intent != null && intent.getComponent() != null) {
				Timber.i("is not a PluginDeclaredActivity Intent:%s", intent.getComponent().getClassName());
			}
		}
		return result;
	}

	public static boolean handleStartActivityForResult(Activity activity, Intent intent, int requestCode) {
		return handleStartActivityForResult(activity, intent, requestCode, null);
	}

	public static boolean handleStartActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
		boolean result = false;
		fixIntentComponent(intent);
		if (isPluginDeclaredActivity(intent)) {
			ActivityClient.get().startActivityForResult(activity, intent, requestCode, options);
			result = true;
		} else {
			if (intent != null && intent.getComponent() != null) {
				Timber.i("It is not a PluginDeclaredActivity, then let android startActivityForResult%s", intent.getComponent().getClassName());
			}
		}
		return result;
	}

	private static void fixIntentComponent(Intent intent) {
		if (intent != null) {
			ComponentName componentName = intent.getComponent();
			// components of these plugin packages are redirected to the host package
			if (componentName != null) {
				// Only the package changes; the class name is kept, so the intent then names the
				// same class under the host's package.
				if (componentName.getPackageName().equals("com.meltara.plugin.information") || componentName.getPackageName().equals("com.meltara.plugin.transaction") || componentName.getPackageName().equals("com.meltara.plugin.signin")) {
					intent.setComponent(new ComponentName(InnerZion.getInstance().getHostContext().getPackageName(), componentName.getClassName()));
				}
			}
		}
	}

	/**
	 * Whether plugin declared activity in manifest
	 */
	private static boolean isPluginDeclaredActivity(Intent intent) {
		if (intent == null) {
			Timber.i(" intent is null ");
			return false;
		}

		ComponentName component = intent.getComponent();
		if (component == null) {
			Timber.i(" component is null ");
			// resolve the target implicit intent, is a activity of plugin
			component = InnerZion.getInstance().getPluginManager().findActivityByAction(intent.getAction());
			if (component == null) {
				return false;
			} else {
				intent.setComponent(component);
			}
		}
		// The check uses only package and class, so a component set by action resolution also
		// passes through it.
		return InnerZion.getInstance().getPluginManager().isPluginActivity(component.getPackageName(), component.getClassName());
	}
}
