/*
 * Process-wide singleton that holds the host Context and the binder facade to the persist process,
 * and hands out the PluginManager, HostInfo and remote servers. init must store the Context before
 * getPluginManager, getHostInfo or getHostPackageName are used, because they read it. The remote
 * getters return null when no PersistServiceNative has been set or the binder call throws, so
 * callers have to check for null. Activity lifecycle callbacks are kept in a list and are also
 * applied to each plugin that is running when they are registered or removed.
 */
package com.thoughtworks.zion.host;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.thoughtworks.zion.exception.APINotFoundException;
import com.thoughtworks.zion.exception.APIRegisterFailedException;
import com.thoughtworks.zion.host.component.activity.IActivityServer;
import com.thoughtworks.zion.host.component.service.IServiceServer;
import com.thoughtworks.zion.host.ipc.ZionStatus;
import com.thoughtworks.zion.host.ipc.aidlfile.IPackageNameManager;
import com.thoughtworks.zion.host.ipc.bridge.IAPIDelegateRegister;
import com.thoughtworks.zion.host.model.HostInfo;
import com.thoughtworks.zion.host.persist.PersistServiceNative;
import com.thoughtworks.zion.host.plugin.client.PluginManager;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.process.IProcessClient;
import com.thoughtworks.zion.host.process.IProcessManager;
import com.thoughtworks.zion.host.process.ProcessIdAllocator;
import com.thoughtworks.zion.host.utils.basic.StringUtils;
import com.thoughtworks.zion.host.utils.basic.SysUtils;
import com.thoughtworks.zion.ipc.APIDelegateImpl;

import timber.log.Timber;

import java.util.ArrayList;

public class InnerZion {
    /**
     * Created lazily with double-checked locking; volatile makes the fully built object visible to
     * other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static InnerZion instance;

    /**
     * Binder facade to the persist process, supplied through setPersistServiceNative. While it is
     * null, every remote getter returns null and isGuardProcessAlive is false.
     */
    private PersistServiceNative persistServiceNative;

    /**
     * Static, so init can store it before getInstance is ever called; every method that needs the
     * package name or process name reads it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context hostContext;

    private PluginManager pluginManager;

    /**
     * Guarded by its own monitor in register and unregister; getActivityLifecycleCallbacks hands
     * out this same list.
     */
    private final ArrayList<Application.ActivityLifecycleCallbacks> mActivityLifecycleCallbacks = new ArrayList<Application.ActivityLifecycleCallbacks>();

    private ZionStatus status = ZionStatus.BOOTING;

    /**
     * Built from hostContext on the first getHostInfo call.
     */
    private HostInfo hostInfo;

    public ZionStatus getStatus() {
        return status;
    }

    public static void init(Context context) {
        hostContext = context;
    }

    public static InnerZion getInstance() {
        if (instance == null) {
            synchronized (InnerZion.class) {
                if (instance == null) {
                    instance = new InnerZion();
                }
            }
        }
        return instance;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public void setPersistServiceNative(PersistServiceNative persistServiceNative) {
        this.persistServiceNative = persistServiceNative;
    }

    /**
     * Forwards the bundle to the persist process's API requester for the named plugin. It returns
     * null, not an exception, when the persist service or its requester is absent; only a
     * RemoteException becomes APINotFoundException.
     */
    public Bundle request(String pluginName, Bundle bundle) throws APINotFoundException {
        try {
            if (persistServiceNative != null && persistServiceNative.getApiRequesterClient() != null) {
                return persistServiceNative.getApiRequesterClient().request(pluginName, bundle);
            }
            return null;
        } catch (RemoteException e) {
            throw new APINotFoundException("api plugin name: " + pluginName + " not found");
        }
    }

    public ArrayList<Application.ActivityLifecycleCallbacks> getActivityLifecycleCallbacks() {
        return mActivityLifecycleCallbacks;
    }

    /**
     * Keeps the callback in the shared list and also registers it on the Application of every
     * plugin running now. Registering the same callback twice adds a second list entry.
     */
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.add(callback);
        }
        //dispatch to running plugins
        ArrayList<LoadedPlugin> runningPlugins = getInstance().getPluginManager().getAllRunningPlugin();
        for (LoadedPlugin plugin : runningPlugins) {
            plugin.getApplication().registerActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a callback added twice stays in the
     * list once.
     */
    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.remove(callback);
        }
        //dispatch to running plugins
        ArrayList<LoadedPlugin> runningPlugins = getInstance().getPluginManager().getAllRunningPlugin();
        for (LoadedPlugin plugin : runningPlugins) {
            plugin.getApplication().unregisterActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * init must have run first; with a null hostContext this throws NullPointerException.
     */
    public String getHostPackageName(){
        return hostContext.getPackageName();
    }

    /**
     * Null when the persist service is absent or the binder call fails; a failure is logged as a
     * warning.
     */
    public IPackageNameManager getPackageNameManagerClient() {
        try {
            if (persistServiceNative != null) {
                return persistServiceNative.getPackageNameManagerClient();
            }
        } catch (RemoteException e) {
            Timber.w(e);
        }
        return null;
    }



    /**
     * Created on first use from hostContext, so init must already have stored the context.
     */
    public PluginManager getPluginManager() {
        if (pluginManager == null) {
            pluginManager = new PluginManager(hostContext);
        }
        return pluginManager;
    }

    /**
     * Registers APIDelegateImpl with the host's package name as the API name; a failure is logged,
     * not rethrown.
     */
    public void registerAPIDelegateToHost() {
        try {
            registerAPIDelegate(getHostPackageName(), APIDelegateImpl.class.getName());
        } catch (APIRegisterFailedException e) {
            Timber.e(e);
        }
    }


    /**
     * HookClassLoader resolves stub activities through this server; a null result here makes it
     * fall back to DummyActivity.
     */
    public IActivityServer getActivityServer() {
        try {
            if (persistServiceNative != null) {
                return persistServiceNative.getActivityServer();
            }
        } catch (RemoteException e) {
            Timber.w(e);
        }
        return null;
    }

    /**
     * Same lookup for services; a null result makes HookClassLoader return DummyService.
     */
    public IServiceServer getServiceServer() {
        try {
            if (persistServiceNative != null) {
                return persistServiceNative.getServiceServer();
            }
        } catch (RemoteException e) {
            Timber.w(e);
        }
        return null;
    }

    /**
     * True only when the persist process name that ProcessIdAllocator derives from the host
     * package is non-empty and equals the current process name. supportGuardProcess returns true,
     * so the comparison always runs.
     */
    public boolean isPersistProcess() {
        if (supportGuardProcess()) {
            String persistProcessName = ProcessIdAllocator.instance().getPersistProcessName(getHostPackageName());
            if (!StringUtils.isEmpty(persistProcessName) && SysUtils.getProcessName(hostContext).equals(persistProcessName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A missing register client is turned into a RemoteException, so that case and a failing
     * binder call both surface as APIRegisterFailedException. The current process name is sent
     * along with the API name and the delegate class name.
     */
    public void registerAPIDelegate(String apiName, String delegateClassName) throws APIRegisterFailedException {
        try {
            IAPIDelegateRegister register = getApiDelegateRegisterClient();
            if (register == null) {
                throw new RemoteException();
            }
            register.registerApi(SysUtils.getProcessName(hostContext), apiName, delegateClassName);
        } catch (RemoteException e) {
            throw new APIRegisterFailedException("api plugin name: " + apiName + " delegate name: " + delegateClassName + " register failed", e);
        }
    }

    /**
     * True only if the process manager knows the named process and that client's binder is still
     * alive. A missing manager or client, or a remote failure, yields false.
     */
    public boolean isProcessAvailable(String processName) {
        boolean available = false;
        try {
            IProcessManager manager = getProcessManager();
            IProcessClient client = manager != null ? manager.findProcess(processName) : null;
            if (client != null && client.asBinder().isBinderAlive()) {
                available = true;
            }
        } catch (RemoteException e) {
            Timber.e(e);
        }
        return available;
    }

    /**
     * Without a process manager nothing happens, and a remote failure is only logged; the caller
     * gets no result either way.
     */
    public void requestToStartProcess(String processName) {
        try {
            IProcessManager manager = getProcessManager();
            if (manager != null) {
                manager.startProcess(processName);
            }
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    public HostInfo getHostInfo() {
        if(hostInfo == null){
            hostInfo = new HostInfo(hostContext);
        }
        return hostInfo;
    }

    private IProcessManager getProcessManager() {
        try {
            if (persistServiceNative != null) {
                return persistServiceNative.getProcessManager();
            }
        } catch (RemoteException e) {
            Timber.w(e);
        }
        return null;
    }

    private IAPIDelegateRegister getApiDelegateRegisterClient() {
        try {
            if (persistServiceNative != null) {
                return persistServiceNative.getApiDelegateRegisterClient();
            }
        } catch (RemoteException e) {
            Timber.w(e);
        }
        return null;
    }

    /**
     * Constant true, so isPersistProcess always performs the name comparison.
     */
    private boolean supportGuardProcess() {
        return true;
    }


    /**
     * Checks only that the persist service facade has been set, not that its binder is still
     * alive.
     */
    public boolean isGuardProcessAlive(){
        return persistServiceNative != null;
    }
}
