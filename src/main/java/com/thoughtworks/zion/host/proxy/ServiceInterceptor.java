/*
 * Intercepts service calls made from plugin code. Start and stop check that the intent is explicit
 * and names a plugin service, then hand it to ServiceClient; they return null or false when it
 * does not. Binding also requires a PluginContext, and each connection bound here is kept in a
 * static set, so unbinding succeeds only for connections known to it. createServiceContext builds
 * a PluginContext for a plugin service, and the created and destroyed handlers post service
 * lifecycle events to all processes.
 */
package com.thoughtworks.zion.host.proxy;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.ZionApplication;
import com.thoughtworks.zion.host.component.service.client.ServiceClient;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.AndroidLifecycle;
import com.thoughtworks.zion.host.ipc.eventbus.util.EventUtil;
import com.thoughtworks.zion.host.plugin.client.PluginContext;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;

import timber.log.Timber;

import java.util.HashSet;
import java.util.Set;

public final class ServiceInterceptor {

    /**
     * Holds connections passed to handleBindService once they pass the plugin checks, and
     * handleUnbindService removes an entry when it unbinds it. A connection bound twice is stored
     * once, so only its first unbind succeeds.
     */
    private static final Set<ServiceConnection> serviceConnections = new HashSet<>();

    public static ComponentName handleStartService(Context context, Intent intent) {
        // Validation runs before the plugin check; an intent with neither component nor package
        // throws IllegalArgumentException for apps that target Lollipop or later.
        validateServiceIntent(context, intent);
        if (!isPluginDeclaredService(intent)) {
            Timber.e("is not a plugin declared service Intent: %s", intent.toString());
            return null;
        }
        return ServiceClient.get().startService(context, intent);
    }

    public static boolean handleStopService(Context context, Intent intent) {
        validateServiceIntent(context, intent);
        if (!isPluginDeclaredService(intent)) {
            Timber.e("is not a plugin declared service Intent: %s", intent.toString());
            return false;
        }
        return ServiceClient.get().stopService(context, intent);
    }

    public static int handleBindService(Context context, Intent intent, ServiceConnection connection, int flags) {
        // Only a PluginContext may bind; any other context gets 0 and nothing is recorded.
        if (!(context instanceof PluginContext)) {
            Timber.e("start service cancelled, context is not plugin context");
            return 0;
        }

        validateServiceIntent(context, intent);
        if (!isPluginDeclaredService(intent)) {
            Timber.e("is not a plugin declared service Intent: %s", intent.toString());
            return 0;
        }

        serviceConnections.add(connection);

        // Success returns Context.BIND_AUTO_CREATE, a failed bind returns -1 and the rejections
        // above return 0; the connection stays in the set even when the bind fails.
        return ServiceClient.get().bindService(context, intent, connection, flags) ? Context.BIND_AUTO_CREATE : -1;
    }

    public static boolean handleUnbindService(Context context, ServiceConnection connection) {
        if (!(context instanceof PluginContext)) {
            Timber.e("start service cancelled, context is not plugin context");
            return false;
        }

        // This check also removes the connection from the set, so a second unbind of the same
        // connection returns false without reaching ServiceClient.
        if (!isPluginServiceConnection(connection)) {
            Timber.e("is not a plugin declared service Intent: %s", connection.toString());
            return false;
        }

        ServiceClient.get().unbindService(context, connection);
        return true;
    }

    public static Context createServiceContext(Service service, Context base) {
        String serviceName = service.getClass().getSimpleName();

        Timber.i("start create context: %s", serviceName);

        // The owning plugin is found through the service class's loader; without one, null is
        // returned in place of a context.
        final LoadedPlugin loadedPlugin = InnerZion.getInstance().getPluginManager().searchAvailablePlugin(service.getClass().getClassLoader());
        if (loadedPlugin == null) {
            Timber.d("LoadedPlugin is not valid when call createServiceContext(), service=%s", serviceName);
            return null;
        }

        ZionApplication zionApplication = ZionApplication.getInstance();
        if (zionApplication != null) {
            // Sets the plugin's assets and resources as the application's current ones, as
            // createActivityContext does for activities.
            zionApplication.setCurrentPluginAssets(loadedPlugin.getApplication().getAssets());
            zionApplication.setCurrentPluginResources(loadedPlugin.getApplication().getResources());
        }

        return new PluginContext(base, android.R.style.Theme, loadedPlugin.getPackageName(), loadedPlugin.getPath(), loadedPlugin.getClassLoader(), loadedPlugin.getContext().getResources(), loadedPlugin.getContext().getApplicationInfo(), loadedPlugin.getApplication());
    }

    public static void handleServiceIntent(Service service, Intent intent) {
        if (intent != null) {
            // Lets Parcelable extras of plugin classes be unparceled with the service's class
            // loader.
            intent.setExtrasClassLoader(service.getClassLoader());
        }
    }

    public static void handleServiceCreated(Service service) {
        Timber.i("service created: %s", service.getClass().getSimpleName());
        EventBusWrapper.getInstance().postToAllProcess(
                EventUtil.serviceLifecycleEvent(service.getPackageName(), service.getClass().getName(), AndroidLifecycle.Created));
    }

    public static void handleServiceDestroyed(Service service) {
        Timber.i("service destroyed: %s", service.getClass().getSimpleName());
        EventBusWrapper.getInstance().postToAllProcess(
                EventUtil.serviceLifecycleEvent(service.getPackageName(), service.getClass().getName(), AndroidLifecycle.Destroyed));
    }

    private static void validateServiceIntent(Context context, Intent intent) {
        // An intent counts as implicit only when both component and package are missing; for apps
        // targeting below Lollipop it is only logged and let through.
        if (intent.getComponent() == null && intent.getPackage() == null) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                throw new IllegalArgumentException("Service Intent must be explicit: " + intent);
            } else {
                Timber.w("Implicit intents with startService are not safe: %s", intent);
            }
        }
    }

    private static boolean isPluginDeclaredService(Intent intent) {
        if (intent == null) {
            Timber.i(" intent is null ");
            return false;
        }

        ComponentName component = intent.getComponent();
        if (component == null) {
            Timber.i(" component is null");
            //resolve the target implicit intent, is a service of plugin
            String serviceClassName = InnerZion.getInstance().getPluginManager().findServiceByAction(intent.getPackage(), intent.getAction());
            if (serviceClassName == null) {
                return false;
            } else {
                intent.setComponent(new ComponentName(intent.getPackage(), serviceClassName));
                return true;
            }
        }

        return InnerZion.getInstance().getPluginManager().isPluginService(component.getPackageName(), component.getClassName());
    }

    private static boolean isPluginServiceConnection(ServiceConnection connection) {
        return serviceConnections.remove(connection);
    }

}
