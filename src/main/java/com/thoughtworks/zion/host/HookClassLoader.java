/*
 * Class loader that stands in for an existing loader. It copies that loader's pathList by
 * reflection and forwards resource, library and package lookups to the original loader's own
 * protected methods, falling back to the PathClassLoader base only when the reflective call
 * throws. Class loading first asks the PluginManager whether the name is a stub activity or stub
 * service. If it is, the activity or service server is queried over IPC for the real target, that
 * plugin is run and the class is loaded from the plugin's own loader. Any failure on that path
 * yields DummyActivity or DummyService instead of an exception, and other names go to the original
 * loader.
 */
package com.thoughtworks.zion.host;

import android.os.RemoteException;

import com.thoughtworks.zion.exception.PluginRunFailedException;
import com.thoughtworks.zion.host.component.activity.IActivityServer;
import com.thoughtworks.zion.host.component.activity.client.DummyActivity;
import com.thoughtworks.zion.host.component.activity.client.DummyService;
import com.thoughtworks.zion.host.component.model.IntentInfo;
import com.thoughtworks.zion.host.component.service.IServiceServer;
import com.thoughtworks.zion.host.ipc.eventbus.EventBusWrapper;
import com.thoughtworks.zion.host.ipc.eventbus.events.ActivityNotStartedEvent;
import com.thoughtworks.zion.host.plugin.client.PluginManager;
import com.thoughtworks.zion.host.utils.basic.ReflectUtils;

import dalvik.system.PathClassLoader;

import timber.log.Timber;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

public class HookClassLoader extends PathClassLoader {

    /**
     * The loader being replaced; non-stub classes, resources, libraries and packages are looked up
     * through it first.
     */
    private final ClassLoader originalClassLoader;

    /**
     * Name of the field that holds the dex path list; copying its value lets this loader search
     * the same paths as the original.
     */
    private static final String CLS_FIELD_PATH_LIST = "pathList";

    // 方法反射
    private Method getPackageMethod;
    /**
     * Filled once by hookClassLoaderMethod in the constructor and reused for every forwarded
     * lookup.
     */
    private Method findLibraryMethod;
    private Method findResourceMethod;
    private Method findResourcesMethod;

    /**
     * Empty dex and library paths are passed to PathClassLoader, so the base loader's own lookups
     * depend on cloneFieldValue replacing pathList. hookClassLoaderMethod must finish before any
     * of the find or getPackage overrides is used, because they invoke the handles it fills.
     */
    public HookClassLoader(ClassLoader parent, ClassLoader originalClassLoader){
        super("", "", parent);
        this.originalClassLoader = originalClassLoader;
        Timber.d("Call HookClassLoader(), originalClassLoader=%s", this.originalClassLoader);
        cloneFieldValue();
        hookClassLoaderMethod();
    }

    /**
     * Looks up pathList on the original loader's class, strips its final modifier so the field can
     * be written, and stores the original's value into this loader. If the field is not found,
     * nothing is written and the constructor's empty path list remains.
     */
    private void cloneFieldValue(){
        try {
            Field field = ReflectUtils.getField(originalClassLoader.getClass(), CLS_FIELD_PATH_LIST);
            if (field == null) {
                return;
            }
            ReflectUtils.removeFieldFinalModifier(field);
            ReflectUtils.writeField(field, this, ReflectUtils.readField(field, originalClassLoader));
        } catch (IllegalAccessException e) {
            Timber.e(e);
        }
    }

    /**
     * Resolves the four ClassLoader hooks on the original loader's class and makes them
     * accessible, so the overrides below can call them on originalClassLoader.
     */
    private void hookClassLoaderMethod(){
        Class<?> originalClassLoaderClass = originalClassLoader.getClass();
        findResourceMethod = ReflectUtils.getMethod(originalClassLoaderClass, "findResource", String.class);
        findResourceMethod.setAccessible(true);

        findResourcesMethod = ReflectUtils.getMethod(originalClassLoaderClass, "findResources", String.class);
        findResourcesMethod.setAccessible(true);

        findLibraryMethod = ReflectUtils.getMethod(originalClassLoaderClass, "findLibrary", String.class);
        findLibraryMethod.setAccessible(true);

        getPackageMethod = ReflectUtils.getMethod(originalClassLoaderClass, "getPackage", String.class);
        getPackageMethod.setAccessible(true);
    }

    /**
     * Stub activity and service names are resolved to plugin classes first; any name for which
     * loadPluginClass gives null is handed to the original loader. The resolve flag is not applied
     * on either of those paths.
     */
    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class<?> clazz = loadPluginClass(className);
        if (clazz == null) {
            clazz = originalClassLoader.loadClass(className);
            if (clazz == null) {
                clazz = super.loadClass(className, resolve);
            }
        }
        return clazz;
    }

    /**
     * 将Stub占位Activity/Service类名解析为插件中的真实类，非占位类返回null
     */
    private Class<?> loadPluginClass(String className){
        // Activity stubs are checked before service stubs, and the PluginManager alone decides
        // whether a name counts as a stub.
        PluginManager pluginManager = InnerZion.getInstance().getPluginManager();
        if (pluginManager.isStubActivity(className)) {
            return loadPluginActivityClass(className);
        }

        if (pluginManager.isStubService(className)) {
            return loadPluginServiceClass(className);
        }
        return null;
    }


    /**
     * Maps a stub activity name to the real plugin class through the remote activity server, which
     * supplies the plugin name and target class name. Running the plugin first provides the
     * plugin's class loader. Every failure path returns DummyActivity, so callers receive a class
     * instead of a ClassNotFoundException.
     */
    private Class<?> loadPluginActivityClass(String className){
        Class<?> result;
        IActivityServer activityServer = InnerZion.getInstance().getActivityServer();
        // getActivityServer returns null when no persist service is set or its binder call fails;
        // an ActivityNotStartedEvent is then posted to all processes before falling back.
        if (activityServer == null) {
            Timber.d("activityServer is losing, when load classname=%s", className);
            EventBusWrapper eventBusWrapper = EventBusWrapper.getInstance();
            if (eventBusWrapper != null) {
                eventBusWrapper.postToAllProcess(new ActivityNotStartedEvent());
            }
            result = DummyActivity.class;
            return result;
        }

        try {
            IntentInfo realIntentInfo = activityServer.findTargetActivity(className);
            // No mapping exists for this stub, so the code falls back to DummyActivity without
            // posting an event, unlike the other failure paths.
            if (realIntentInfo == null) {
                Timber.d("realIntentInfo is null, when load classname=%s", className);
                result = DummyActivity.class;
                return result;
            }

            Timber.d("load plugin activity, className=%s", realIntentInfo.getTargetClassName());
            Timber.d("run plugin: " + realIntentInfo.getPluginName() + " through loadPluginClass");
            // The target is loaded through the plugin's own class loader, not this one, so the
            // plugin's dex is the one searched.
            result = InnerZion.getInstance().getPluginManager().runPlugin(realIntentInfo.getPluginName())
                    .getClassLoader().loadClass(realIntentInfo.getTargetClassName());
        } catch (RemoteException | ClassNotFoundException | PluginRunFailedException e) {
            // Remote, class lookup and plugin-start failures all post ActivityNotStartedEvent and
            // fall back to DummyActivity.
            EventBusWrapper eventBusWrapper = EventBusWrapper.getInstance();
            if (eventBusWrapper != null) {
                eventBusWrapper.postToAllProcess(new ActivityNotStartedEvent());
            }
            Timber.e(e);
            result = DummyActivity.class;
        }
        return result;
    }


    /**
     * Same resolution as for activities, but through the service server. Every failure returns
     * DummyService, and no event is posted on any path.
     */
    private Class<?> loadPluginServiceClass(String className){

        IServiceServer serviceServer = InnerZion.getInstance().getServiceServer();
        if (serviceServer == null) {
            Timber.d("ServiceServer is losing, when load classname=%s", className);
            return DummyService.class;
        }

        try{
            IntentInfo realIntentInfo = serviceServer.findTargetService(className);
            if (realIntentInfo == null) {
                Timber.d("realIntentInfo is null, when load classname=%s", className);
                return DummyService.class;
            }

            Timber.d("load plugin service, className=%s", realIntentInfo.getTargetClassName());
            Timber.d("run plugin: %s through loadPluginClass", realIntentInfo.getPluginName());
            return InnerZion.getInstance().getPluginManager().runPlugin(realIntentInfo.getPluginName())
                    .getClassLoader().loadClass(realIntentInfo.getTargetClassName());
        }catch (RemoteException | ClassNotFoundException  | PluginRunFailedException e) {
            Timber.e(e);
            return DummyService.class;
        }
    }


    /**
     * Resource lookups go to the original loader's findResource. The base loader, whose path list
     * came from the clone, is tried only if the reflective call throws, and a null result from the
     * original is returned as is.
     */
    @Override
    protected URL findResource(String resourceName){
        try {
            return (URL) findResourceMethod.invoke(originalClassLoader, resourceName);
        }catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e){
            Timber.e(e);
            return super.findResource(resourceName);
        }
    }

    /**
     * Same delegation as findResource for the multi-result lookup; the unchecked cast matches
     * ClassLoader.findResources returning Enumeration<URL>.
     */
    @Override
    protected Enumeration<URL> findResources(String resourceName) {
        try{
            return (Enumeration<URL>) findResourcesMethod.invoke(originalClassLoader, resourceName);
        }catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e){
            Timber.e(e);
            return super.findResources(resourceName);
        }
    }

    /**
     * Native library paths come from the original loader. A null from it is returned unchanged,
     * and the base lookup runs only when the invocation throws.
     */
    @Override
    public String findLibrary(String libraryName) {
        try{
            return (String) findLibraryMethod.invoke(originalClassLoader, libraryName);
        }catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e){
            Timber.e(e);
            return super.findLibrary(libraryName);
        }
    }

    /**
     * Null or empty names yield null. Otherwise the original loader is asked first, then the base
     * class. If both give null, a package is defined on the spot with placeholder attributes, so a
     * non-empty name normally ends with a Package.
     */
    @Override
    protected Package getPackage(String name) {
        if((name != null) && !name.isEmpty()) {
            Package result = null;
            try{
                result = (Package) getPackageMethod.invoke(originalClassLoader, name);
            }catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e){
                Timber.e(e);
            }
            if (result == null) {
                result = super.getPackage(name);
            }
            if (result == null) {
                // Placeholder title, version and vendor values; the null seal URL leaves the
                // package unsealed.
                result = definePackage(name, "Unknown",
                        "0.0", "Unknown",
                        "Unknown", "0.0", "Unknown",
                        null);
            }
            return result;
        }
        return null;
    }


    /**
     * Reports the wrapped loader as mBase, so logs show which loader this one replaced.
     */
    @Override
    public String toString() {
        return getClass().getName() + "[mBase=" + originalClassLoader.toString() + "]";
    }
}
