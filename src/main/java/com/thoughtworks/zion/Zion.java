/*
 * Static entry point of the plugin framework, called from both the host and plugins. initHost sets
 * up logging, the single Zion instance with the host context, and the main-process watchman lock;
 * outside the persist process it also patches the class loader and starts BootStrap. Most other
 * calls delegate to InnerZion and its plugin manager. Messaging between processes pairs a local
 * listener table in IPCUtils with a url-to-package table in the package name manager client.
 * register and subscribe fill both tables, while requestX and publish look up the target packages
 * and send a Bundle through PluginAPIRequest. Activity starts go through ActivityInterceptor first
 * and fall back to the platform call.
 */
package com.thoughtworks.zion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.thoughtworks.MainProcessWatchman;
import com.thoughtworks.zion.exception.APINotFoundException;
import com.thoughtworks.zion.exception.APIRegisterFailedException;
import com.thoughtworks.zion.exception.PackageNameClientNotFoundException;
import com.thoughtworks.zion.exception.PluginContextNotFoundException;
import com.thoughtworks.zion.exception.PluginFragmentNotFoundException;
import com.thoughtworks.zion.exception.PluginNotInstallException;
import com.thoughtworks.zion.exception.PluginRunFailedException;
import com.thoughtworks.zion.exception.PluginViewNotFoundException;
import com.thoughtworks.zion.exception.RequestUrlAlreadyRegisterException;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.plugin.client.PluginContext;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;
import com.thoughtworks.zion.host.plugin.client.provider.PluginObjectProvider;
import com.thoughtworks.zion.host.plugin.client.provider.PluginViewProvider;
import com.thoughtworks.zion.host.proxy.ActivityInterceptor;
import com.thoughtworks.zion.host.proxy.PluginAPIRegister;
import com.thoughtworks.zion.host.proxy.PluginAPIRequest;
import com.thoughtworks.zion.host.utils.PatchClassLoaderUtils;
import com.thoughtworks.zion.host.utils.SystemOTA;
import com.thoughtworks.zion.host.utils.basic.SysUtils;
import com.thoughtworks.zion.host.utils.log.TreePlanter;
import com.thoughtworks.zion.ipc.APICallback;
import com.thoughtworks.zion.ipc.APIDelegateImpl;
import com.thoughtworks.zion.ipc.IPCUtils;

import timber.log.Timber;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public class Zion {
    @SuppressLint("StaticFieldLeak")
    private static volatile Zion instance;

    /**
     * Stays null until initHost has built the instance, so getHostContext and loadPluginObject
     * depend on initHost having run in this process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context hostContext;

    /**
     * 是否是OTA安装，即是否是升级安装
     */
    private boolean isSystemOTA;

    /**
     * 初始化Zion
     *
     * @param application 宿主
     */
    public static void initHost(Application application) {
        // Logging is set up on every call, before the instance check.
        TreePlanter.plant(true);
        // Only the first call creates the instance and initializes InnerZion; later calls go
        // straight to the process checks below.
        if (instance == null) {
            instance = new Zion(application);
            InnerZion.init(application);
        }
        // A process whose name equals the package name is the app's main process, and only that
        // process takes the watchman lock.
        if (application.getPackageName().equals(SysUtils.getProcessName(application))) {
            MainProcessWatchman.acquireMainProcessLock(application);
        }
        // Every process except the persist process patches the class loader and starts BootStrap.
        // This step sits outside the instance check, so each call to initHost boots again.
        if (!InnerZion.getInstance().isPersistProcess()) {
            PatchClassLoaderUtils.patch(application);
            new BootStrap(application).boot();
        }
    }

    /**
     * 初始化Plugin进程
     *
     * @param context Plugin Application
     */
    public static void initPlugin(Context context) {
        try {
            // A registration failure is only logged, so initPlugin never throws.
            PluginAPIRegister.registerAPIDelegate(context, APIDelegateImpl.class.getName());
        } catch (APIRegisterFailedException e) {
            Timber.e(e);
        }
    }

    private Zion(final Application application) {
        Timber.d("Zion new getInstance: %s", System.currentTimeMillis());
        // getApplicationContext can return null; in that case the base context is kept instead.
        hostContext = application.getApplicationContext();
        if (hostContext == null) {
            hostContext = application.getBaseContext();
        }
        // Computed once here; isSystemOTA returns this cached value for the life of the process.
        isSystemOTA = new SystemOTA(hostContext).isUpgraded();
    }

    /**
     * 获取宿主Context
     *
     * @return 宿主Context
     */
    public static Context getHostContext() {
        return hostContext;
    }

    public void setPluginMetaDataKeyOfAlias(String pluginMetaDataKeyOfAlias) {
        InnerZion.getInstance().getPluginManager().setMetaDataKeyOfAlias(pluginMetaDataKeyOfAlias);
    }

    /**
     * 判断是否OTA安装
     *
     * @return OTA状态
     */
    public boolean isSystemOTA() {
        return isSystemOTA;
    }

    /**
     * 检测guard进程是否存活
     *
     * @return 是否存活
     */
    public boolean isGuardProcessAlive() {
        return InnerZion.getInstance().isGuardProcessAlive();
    }

    /**
     * 注册监听宿主和所有插件运行情况
     *
     * @param activityLifecycleCallbacks 回调接口
     */
    public static void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        InnerZion.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 取消注册监听宿主和所有插件运行情况
     *
     * @param activityLifecycleCallbacks 回调接口
     */
    public static void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        InnerZion.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 通过 alias 启动一个插件中的Activity，不带返回信息
     *
     * @param from   一般传入当前Context就好了，Plugin内外都可以
     * @param alias 插件标识
     * @param to     启动的Activity类名
     */
    public static void startActivity(Context from, String alias, String to) throws PluginNotInstallException {
        // A null package name means no installed plugin carries this alias; it is reported as
        // PluginNotInstallException before any Intent is built.
        String packageName = InnerZion.getInstance().getPluginManager().findPackageNameByAlias(alias);
        if (packageName == null) throw new PluginNotInstallException("not found plugin by alias: " + alias);

        // The explicit component is the plugin's package name plus the given class name. The
        // Intent then takes the interceptor path in startActivity(Context, Intent).
        ComponentName componentName = new ComponentName(packageName, to);
        Zion.startActivity(from, new Intent().setComponent(componentName));
    }

    /**
     * 通过 alias 启动一个插件中的入口Activity，不带返回信息
     *
     * @param from   一般传入当前Context就好了，Plugin内外都可以
     * @param alias 插件标识
     */
    public static void startMainActivityByAlias(Context from, String alias) throws PluginNotInstallException {
        String packageName = InnerZion.getInstance().getPluginManager().findPackageNameByAlias(alias);
        if (packageName == null) throw new PluginNotInstallException("not found plugin by alias: " + alias);
        Zion.startMainActivity(from, packageName);
    }

    /**
     * 通过 applicationId 启动一个插件中的入口Activity，不带返回信息
     *
     * @param from      一般传入当前Context就好了，Plugin内外都可以
     * @param packageName 插件包名
     */
    public static void startMainActivity(Context from, String packageName) throws PluginNotInstallException {
        // findMainActivity returning null means no entry Activity is known for the package, which
        // is treated as not installed.
        ComponentName componentName = InnerZion.getInstance().getPluginManager().findMainActivity(packageName);
        if (componentName == null)
            throw new PluginNotInstallException("not found main activity for " + packageName);
        Zion.startActivity(from, new Intent().setComponent(componentName));
    }

    /**
     * 通用隐式启动插件中的Activity，不带返回信息
     *
     * @param from   一般传入当前Context就好了，Plugin内外都可以
     * @param intent 包含组件信息的intent
     */
    public static void startActivity(Context from, Intent intent) throws PluginNotInstallException {
        // The interceptor returns true when it handled the start itself; only on false does the
        // Intent go to the platform call unchanged.
        if (!ActivityInterceptor.handleStartActivity(from, intent)) {
            from.startActivity(intent);
        }
    }

    /**
     * 通用隐式启动插件中的Activity，带返回信息
     *
     * @param from     必须是Plugin或宿主中的Activity
     * @param intent   包含组件信息的intent
     * @param reqCode 返回码
     */
    public static void startActivityForResult(Activity from, Intent intent, int reqCode) throws PluginNotInstallException {
        // Same contract as startActivity: if the interceptor returns false, the call falls back to
        // Activity.startActivityForResult with the same request code.
        if (!ActivityInterceptor.handleStartActivityForResult(from, intent, reqCode)) {
            from.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * 手动安装外部插件apk
     *
     * @param path apk文件完整路径
     * @param callback 安装回调接口
     */
    public static void install(@NonNull String path, OnInstallCallback callback) {
        InnerZion.getInstance().getPluginManager().install(path, callback);
    }

    /**
     * 从提供的插件压缩包中安装插件
     *
     * @param assetTmpDir 临时解压路径
     * @param compressFileName 压缩文件名
     * @param type 压缩格式
     * @param targetDir 目标路径
     * @param callback 安装回调接口
     */
    public static void installFromAssets(String assetTmpDir, String compressFileName,
                    int type, String targetDir, OnInstallCallback callback) {
        InnerZion.getInstance().getPluginManager().installFromAssets(assetTmpDir,
                compressFileName, type, targetDir, callback);
    }

    /**
     * 更新外部插件apk
     *
     * @param apkPath apk文件全路径
     * @param callback 更新回调接口
     */
    public static void update(String apkPath, OnUpdateCallback callback) {
        InnerZion.getInstance().getPluginManager().update(apkPath, callback);
    }


    /**
     * 从提供的插件压缩包中更新插件
     *
     * @param assetTmpDir 临时解压路径
     * @param compressFileName 压缩文件名
     * @param type 压缩格式
     * @param targetDir 目标路径
     * @param callback 更新回调接口
     */
    public static void updateFromAssets(String assetTmpDir, String compressFileName,
                int type, String targetDir, OnUpdateCallback callback) {
        InnerZion.getInstance().getPluginManager().updateFromAssets(assetTmpDir,
                compressFileName, type, targetDir, callback);
    }

    /**
     * 安装插件接口
     */
    public interface OnInstallCallback {
        void onInstallSuccess(String path, String pkg);

        /**
         * 安装插件失败
         *
         * @param path 安装文件路径
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         */
        void onInstallFailed(String path, int errorCode, String errorMsg);
    }

    /**
     * 更新插件接口
     */
    public interface OnUpdateCallback {
        /**
         * 更新插件成功
         */
        void onUpdateSuccess(String path, String pkg);

        /**
         * 更新插件失败
         */
        void onUpdateFailed(String path, int code, String msg);
    }

    /**
     * 卸载插件apk
     *
     * @param pkg 插件包名
     * @param callback 卸载接口
     */
    public static void uninstall(String pkg, final OnUninstallCallback callback) {
        InnerZion.getInstance().getPluginManager().uninstall(pkg, callback);
    }

    public interface OnUninstallCallback {
        /**
         * 卸载插件成功
         */
        void onUninstallSuccess(String pkg);

        /**
         * 卸载插件失败
         */
        void onUninstallFailed(String pkg, int code, String msg);
    }

    /**
     * 加载插件中的View，仅仅是通过反射的方法创建一个View，不会执行startActivity。
     *
     * @param context   传宿主的Activity Context
     * @param alias 插件中注册的别名
     * @param viewName  View类名
     * @return 动态创建的View
     * @throws PluginViewNotFoundException 找不到插件
     */
    public static View loadPluginView(Context context, String alias, String viewName) throws PluginViewNotFoundException {
        return PluginViewProvider.provideView(context, alias, viewName);
    }

    public static Fragment loadPluginFragment(String alias, String fragmentName) throws PluginFragmentNotFoundException {
        return PluginViewProvider.provideFragment(alias, fragmentName);
    }

    /**
     * 加载插件中的class实例
     *
     * @param alias 插件中注册的别名
     * @param objectName  类名
     * @return 创建的实例对象
     * @throws ClassNotFoundException 找不到类
     */
    public static Object loadPluginObject(String alias, String objectName) throws ClassNotFoundException {
        // Uses the host context captured by the constructor, not a plugin context.
        return PluginObjectProvider.provideObject(hostContext, alias, objectName);
    }

    /**
     * 用来向动态创建的View中传递Context的方法，这个方法会返回一个绑定了特定插件的PluginContext
     *
     * @param alias 插件中注册的别名
     * @return PluginContext
     */
    public static Context getPluginContext(String alias) throws PluginContextNotFoundException {
        // Passes null as the window manager, so the returned PluginContext gets null as its
        // specific window manager.
        return getContext(alias, null);
    }

    /**
     * 用来向动态创建的View时，传递Context的方法，这个方法会返回一个绑定了特定插件的PluginContext
     * 和 {@link Zion#getPluginContext(String)}， 区别是，传入的WindowManager会设置到创建出来的PluginContext中。
     *
     * @param alias 插件中注册的别名
     * @return PluginContext
     */
    public static Context getPluginContext(String alias, WindowManager originWindowManager) throws PluginContextNotFoundException {
        return getContext(alias, originWindowManager);
    }

    /**
     * 注册url的请求响应
     *
     * @param url 标识
     * @param listener 回调接口
     */
    public static void register(Context context, String url, APICallback.OnRequestListener listener) throws RequestUrlAlreadyRegisterException {
        // The listener is stored locally first. The url is then mapped to this process's package
        // name, which is where requestX looks for the target. A RemoteException is only printed,
        // leaving the local listener registered without the remote mapping.
        IPCUtils.register(url, listener);
        try {
            InnerZion.getInstance().getPackageNameManagerClient().register(url, context.getPackageName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起请求
     *
     * @param url 标识
     * @param data 请求数据
     */
    public static void request(final String url, final String data, final APICallback.OnResponseListener onResponseListener) {
        // No scheduler is given, so requestX does its work on the calling thread and the listener
        // is called before this method returns.
        requestX(url, data).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(String s) {
                onResponseListener.onResponseSuccess(url, s);
            }

            @Override
            public void onError(Throwable e) {
                onResponseListener.onResponseError(url, e);
            }
        });
    }

    /**
     * 阻塞式发起请求
     *
     * @param url 标识
     * @param data 请求数据
     */
    public static String request(final String url, final String data) {
        // blockingGet returns the data string or rethrows the error. The checked Exceptions raised
        // in requestX arrive wrapped in a RuntimeException.
        return requestX(url, data).blockingGet();
    }

    /**
     * plugin request data from host
     *
     * @param url 标识
     * @param bundle 请求数据
     */
    public static Bundle request(String url, Bundle bundle) throws APINotFoundException {
        // Skips the IPCUtils bundle path and hands the Bundle straight to InnerZion, which throws
        // APINotFoundException itself.
        return InnerZion.getInstance().request(url, bundle);
    }

    /**
     * 取消响应回调
     *
     * @param url 标识
     */
    public static void unregister(String url) {
        // The local listener is removed first; a failure to remove the remote mapping is only
        // logged.
        IPCUtils.unregister(url);
        try {
            InnerZion.getInstance().getPackageNameManagerClient().unregister(url);
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    /**
     * 取消当前进程所有响应回调
     */
    public static void unregisterAll() throws PackageNameClientNotFoundException {
        // Local listeners are cleared even when the remote call fails. The RemoteException is then
        // rethrown as PackageNameClientNotFoundException.
        IPCUtils.unregisterAll();
        try {
            InnerZion.getInstance().getPackageNameManagerClient().unregisterAll();
        } catch (RemoteException e) {
            throw new PackageNameClientNotFoundException("unregister all response failed", e);
        }
    }

    /**
     * 发布消息
     *
     * @param url 标识
     * @param data 请求数据
     */
    public static void publish(final String url, final String data) {
        // Fire and forget: the body runs on the io scheduler and subscribe() takes no observer, so
        // results are dropped and publish returns at once.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                Bundle bundle = new Bundle();
                // This publish sends IPC_TYPE_PUBLISH, while requestX sends IPC_TYPE_REQUEST. Both
                // values must match what the receiving side expects.
                bundle.putInt(IPCUtils.IPC_KEY_TYPE, IPCUtils.IPC_TYPE_PUBLISH);
                bundle.putString(IPCUtils.IPC_KEY_URL, url);
                bundle.putString(IPCUtils.IPC_KEY_DATA, data);

                // Gets every package that subscribed to this url. If the result is null, nothing
                // is sent and the Single never emits.
                List<String> packageNames = InnerZion.getInstance().getPackageNameManagerClient().getPackageNameFromSubscribe(url);
                if (packageNames == null) {
                    Timber.e("haven't plugin subscribe url: %s", url);
                    return;
                }
                // A request is sent to each package in turn. A Single accepts only its first
                // onSuccess, so later calls emit nothing, but the requests to the remaining
                // packages are still made.
                for (String packageName : packageNames) {
                    e.onSuccess(PluginAPIRequest.request(packageName, bundle));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * 订阅消息
     *
     * @param url      标识
     * @param listener 回调接口
     */
    public static void subscribe(Context context, String url, APICallback.OnSubscribeListener listener) {
        // Same two steps as register: the local listener, then the remote url-to-package mapping,
        // with a RemoteException only printed.
        IPCUtils.subscribe(url, listener);
        try {
            InnerZion.getInstance().getPackageNameManagerClient().subscribe(url, context.getPackageName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消订阅消息
     *
     * @param url      标识
     * @param listener 回调接口
     */
    public static void unsubscribe(Context context, String url, APICallback.OnSubscribeListener listener) {
        IPCUtils.unsubscribe(url, listener);
        // The remote subscription is dropped only when no listener for the url remains in this
        // process. With two listeners on one url, removing the first keeps the remote entry;
        // removing the second clears it.
        if (!IPCUtils.isExistSubscribeWithUrl(url)) {
            try {
                InnerZion.getInstance().getPackageNameManagerClient().unsubscribe(url, context.getPackageName());
            } catch (RemoteException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * 取消当前进程所有订阅消息
     */
    public static void unsubscribeAll() throws PackageNameClientNotFoundException {
        // Mirrors unregisterAll, but for subscriptions: local listeners are cleared first, and a
        // remote failure is rethrown.
        IPCUtils.unsubscribeAll();
        try {
            InnerZion.getInstance().getPackageNameManagerClient().unsubscribeAll();
        } catch (RemoteException e) {
            throw new PackageNameClientNotFoundException("unregister all subscribe failed", e);
        }
    }

    /**
     * Builds an IPC_TYPE_REQUEST request. The target package is looked up from the register table for this
     * url.
     */
    private static Single<String> requestX(final String url, final String data) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putInt(IPCUtils.IPC_KEY_TYPE, IPCUtils.IPC_TYPE_REQUEST);
                bundle.putString(IPCUtils.IPC_KEY_URL, url);
                bundle.putString(IPCUtils.IPC_KEY_DATA, data);

                // Only one package is looked up: the one that register recorded for this url.
                String packageName = InnerZion.getInstance().getPackageNameManagerClient().getPackageNameFromRegister(url);

                // A null result is reported as an error about the persist service.
                Bundle result = PluginAPIRequest.request(packageName, bundle);
                if (result == null) {
                    e.onError(new Exception("PersistServiceNative is null!"));
                } else {
                    // valueOf needs an exact constant name. A missing or unknown name throws, and
                    // Single.create passes that throw to onError, just like the error cases below.
                    IPCUtils.IPCError error = IPCUtils.IPCError.valueOf(result.getString(IPCUtils.IPC_KEY_ERROR));
                    switch (error) {
                        case ON_REQUEST_LISTENER_NULL:
                            e.onError(new Exception("OnRequestListener is null"));
                            break;
                        case On_SUBSCRIBE_LISTENER_NULL:
                            e.onError(new Exception("OnSubscribeListener is null"));
                            break;
                        case URL_TYPE_UNKNOWN:
                            e.onError(new Exception("URL type is unknown"));
                            break;
                        // NONE is the only success case. A null data value here becomes a
                        // NullPointerException error in RxJava 2.
                        case NONE:
                            e.onSuccess(result.getString(IPCUtils.IPC_KEY_DATA));
                            break;
                        default:
                            e.onError(new Exception("Unknown error"));
                            break;
                    }
                }
            }
        });
    }

    private static Context getContext(String alias, WindowManager originWindowManager) throws PluginContextNotFoundException {
        LoadedPlugin plugin;
        try {
            // Getting the context also runs the plugin. A PluginRunFailedException becomes
            // PluginContextNotFoundException, and its cause is not kept.
            plugin = InnerZion.getInstance().getPluginManager().runPlugin(alias);
        } catch (PluginRunFailedException e) {
            throw new PluginContextNotFoundException("plugin: " + alias + " context not found");
        }
        Context context = plugin.getContext();
        // Only a PluginContext can carry the window manager, so any other context type is rejected
        // instead of returned.
        if (!(context instanceof PluginContext)) {
            throw new PluginContextNotFoundException("plugin: " + alias + " context is not PluginContext");
        }
        ((PluginContext) context).setSpecificWindowManager(originWindowManager);
        return context;
    }
}
