/*
 * Runs a named delegate class, on behalf of a remote caller, inside either the host's class loader
 * or a plugin's class loader, and returns the delegate's Bundle result. invokeSync picks the
 * loader, creates the delegate by reflection, attaches the loader to the incoming Bundle and calls
 * the delegate's one-argument "delegate" method. invokeAsync runs the same path on a pool of
 * worker threads and passes the result to an optional callback.
 */
package com.thoughtworks.zion.host.ipc.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.thoughtworks.zion.exception.PluginNotInstallException;
import com.thoughtworks.zion.host.plugin.client.factory.PluginClassLoaderFactory;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

import timber.log.Timber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IPCBridgeBinder extends IBridgeBinder.Stub {
    private static final String TAG = IPCBridgeBinder.class.getSimpleName();
    private ExecutorService executorService;
    private Context hostContext;

    public IPCBridgeBinder(Context context) {
        this.hostContext = context;
        // Five fixed workers limit how many asynchronous calls run at once; any further
        // submissions wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(5);
    }

    @Override
    public Bundle invokeSync(String pluginName, String apiDelegate, Bundle data) throws RemoteException {
        // A null or empty delegate name returns an empty Bundle instead of an error.
        if (apiDelegate == null || apiDelegate.length() == 0) {
            return new Bundle();
        }
        ClassLoader classLoader = getClassLoader(pluginName);
        Object delegateInstance = ReflectUtils.newInstance(apiDelegate, classLoader);
        if (data != null) {
            // With the loader set, the Bundle can unparcel values whose classes only that loader
            // can see.
            data.setClassLoader(classLoader);
        }
        Object resultObject = callDelegateMethod(delegateInstance, data);
        // Any null result becomes an empty Bundle, including the null that callDelegateMethod
        // returns after a failure. A non-null result that is not a Bundle makes the cast throw.
        if (resultObject == null) {
            return new Bundle();
        }
        return (Bundle) resultObject;
    }

    private ClassLoader getClassLoader(String pluginName) {
        // A plugin name equal to the host's own package name selects the host loader, and no
        // plugin lookup happens.
        if (hostContext.getPackageName().equals(pluginName)) {
            return hostContext.getClassLoader();
        } else {
            ClassLoader classLoader = null;
            try {
                classLoader = PluginClassLoaderFactory.instance().getOrCreatePluginClassLoader(hostContext, pluginName);
            } catch (PluginNotInstallException e) {
                // If the plugin is not installed, the error is logged and the method returns a
                // null loader.
                Timber.e(e);
            }
            return classLoader;
        }
    }

    private Object callDelegateMethod(Object delegateInstance, Bundle data) {
        try {
            // Every reflective failure is logged and comes back as null, which invokeSync turns
            // into an empty Bundle.
            return ReflectUtils.invokeMethod(delegateInstance, "delegate", new Class[]{Bundle.class}, data);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    @Override
    public void invokeAsync(final String pluginName, final String apiDelegateClass, final Bundle data,
                            final IBridgeCallback callback) throws RemoteException {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle result = invokeSync(pluginName, apiDelegateClass, data);
                    // Without a callback the result is dropped. A RemoteException from invokeSync
                    // or from the callback is only logged.
                    if (callback != null) {
                        callback.callback(result);
                    }
                } catch (RemoteException e) {
                    Timber.e(e);
                }
            }
        });
    }
}
