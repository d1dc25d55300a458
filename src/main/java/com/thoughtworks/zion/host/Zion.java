/*
 * Public host-side entry point that forwards calls to the Zion class of the parent zion package
 * and to the InnerZion singleton. init and the static methods work without an instance. getDefault
 * lazily creates an instance for the lifecycle-callback, host-context and plugin-manager
 * accessors. The activity-starting methods swallow PluginNotInstallException by printing its stack
 * trace, so callers get no signal that the plugin is missing.
 */
package com.thoughtworks.zion.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.thoughtworks.zion.exception.APINotFoundException;
import com.thoughtworks.zion.exception.APIRegisterFailedException;
import com.thoughtworks.zion.exception.PluginFragmentNotFoundException;
import com.thoughtworks.zion.exception.PluginNotInstallException;

public class Zion {

    /**
     * Created on the first getDefault call and reused afterwards.
     */
    private static volatile Zion instance;

    public static void init(Application context) {
        com.thoughtworks.zion.Zion.initHost(context);
    }

    public static Zion getDefault() {
        if (instance == null) {
            instance = new Zion();
        }
        return instance;
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        com.thoughtworks.zion.Zion.registerActivityLifecycleCallbacks(callback);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        com.thoughtworks.zion.Zion.unregisterActivityLifecycleCallbacks(callback);
    }

    public Context getHostContext() {
        return InnerZion.getInstance().getHostContext();
    }

    /**
     * Created on first call and kept in the field below, so one wrapper serves each Zion instance.
     */
    public PluginManagerWrapper getPluginManager() {
        if (pluginManagerWrapper == null) {
            pluginManagerWrapper = new PluginManagerWrapper();
        }
        return pluginManagerWrapper;
    }

    private PluginManagerWrapper pluginManagerWrapper;



    public static Fragment loadPluginFragment(String pluginPackage, String className) throws PluginFragmentNotFoundException {
        return com.thoughtworks.zion.Zion.loadPluginFragment(pluginPackage, className);
    }

    /**
     * A missing plugin is reported only through printStackTrace; the method returns normally
     * either way.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            com.thoughtworks.zion.Zion.startActivity(context, intent);
        } catch (PluginNotInstallException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as startActivity: PluginNotInstallException is printed and not passed on, so
     * no result arrives for requestCode.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            com.thoughtworks.zion.Zion.startActivityForResult(activity, intent, requestCode);
        } catch (PluginNotInstallException e) {
            e.printStackTrace();
        }
    }

    public static void registerAPIDelegate(String apiName, String delegateClassName) throws APIRegisterFailedException {
        InnerZion.getInstance().registerAPIDelegate(apiName, delegateClassName);
    }

    /**
     * Returns null when no persist service or requester is available; only remote failures raise
     * APINotFoundException.
     */
    public static Bundle request(String pluginName, Bundle data) throws APINotFoundException {
        return InnerZion.getInstance().request(pluginName, data);
    }

    /**
     * True once a persist service facade has been set on InnerZion; whether its binder is alive is
     * not checked.
     */
    public static boolean isGuardProcessAlive() {
      return InnerZion.getInstance().isGuardProcessAlive();
    }


}
