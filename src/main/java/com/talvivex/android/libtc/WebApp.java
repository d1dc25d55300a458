/*
 * Application class that works either as the app's own Application or as a plugin inside a host
 * app. It keeps a static singleton, creates shared services in onCreate and hands them out through
 * accessors, using the host app (realApp) as their context when one is set. In plugin mode
 * onCreate(app, dexPath) builds its own AssetManager, Resources and Theme from the plugin path.
 * The getAssets, getResources and getTheme overrides then return these in place of the inherited
 * ones.
 */
package com.talvivex.android.libtc;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.KChartCustomRender;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.ResFunc;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.common.LocalStore;
import com.talvivex.android.libtc.common.BackgroundChecker;
import com.talvivex.android.webcontainer.activity.WebViewHolder;

import java.lang.ref.WeakReference;

public class WebApp extends Application {
    private static WebApp instance;              // 单例
    private ResFunc resFunc;                     // native资源
    private com.talvivex.android.libtc.network.NetworkClient networkClient;
    private BackgroundChecker runtimeManager;    // 切后台任务管理
    private LocalStore localStore;               // 本地轻量级存储
    public int counter;

    private KChartCustomRender chartCustomRender;

    /**
     * Checked once in onCreate, so a subclass must set it to true before calling super.onCreate()
     * for the crash handler to be installed.
     */
    protected boolean saveUnCaughtException = false;

    /**
     * Static and computed on first call, so every instance shares the answer of the first one
     * asked.
     */
    private static Boolean hbDebug = null;
    private WeakReference<Context> extraContext;   // 附加的上下文

    private WebViewHolder webFragmentCache;


    /**
     * Just Use On Plugin
     */
    private AssetManager assetManager;
    private Resources pluginResources;
    private Resources.Theme pluginTheme;
    private boolean dyLoad;
    private Object nullObj = null;
    private Application realApp;


    @Override
    public AssetManager getAssets() {
        return assetManager == null ? super.getAssets() : assetManager;
    }
    @Override
    public Resources getResources() {
        return pluginResources == null ? super.getResources() : pluginResources;
    }
    @Override
    public Resources.Theme getTheme() {
        return pluginTheme == null ? super.getTheme() : pluginTheme;
    }


    public WebViewHolder getWebFragmentCache() {
        return webFragmentCache;
    }
    public void setWebFragmentCache(WebViewHolder webFragmentCache) {
        this.webFragmentCache = webFragmentCache;
    }
    public void removeWebFragmentCache() {
        this.webFragmentCache = null;
    }


    public boolean isDyLoad() {
        return this.dyLoad;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Set before initServices so sharedInstance and sharedContext already work; until this
        // runs, sharedInstance returns null and sharedContext fails on the null instance.
        instance = this;
        initServices();

        if (saveUnCaughtException) {
            // Setup handler for uncaught exceptions.
            CrashReporter.installHandler(new CrashReporter.CrashLogHandler(this));
        }


        //不同的地方, debug的调用不同
        boolean debug = isHbDebug();

        //debug中，打开webview的调用映射
        if (debug) {
            //支持Android 4.4以上版本Webview的调试模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

    }


    /**
     * realApp is set first so the services created by the onCreate() call below use the host app
     * as their context; dyLoad turns true only after they exist.
     */
    public void onCreate(final Application app, String dexPath) {
        this.realApp = app;
        AssetManager assetManager = null;
        try {
            assetManager = AssetManager.class.newInstance();
            this.assetManager = assetManager;
        } catch (Exception e) {
            ErLog.exception(e);
        }

        if (assetManager == null)
            return;

        // 设置资源路径
        try {
            // A failure here stops plugin setup: pluginResources stays null, the overrides keep
            // returning the inherited objects, and neither onCreate() nor dyLoad is reached; the
            // shared-library call below is only logged.
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, dexPath);
        } catch (Exception e) {
            ErLog.exception(e);
            return;
        }
        try {
            AssetManager.class.getMethod("addAssetPathAsSharedLibrary", String.class).invoke(assetManager, dexPath);
        } catch (Exception e) {
            ErLog.exception(e);
        }

        // Display metrics and configuration come from the inherited resources, which delegate to
        // the base context, so a base context must already be attached, as attachRealApp does.
        Resources res = super.getResources();
        pluginResources = new Resources(assetManager, res.getDisplayMetrics(), res.getConfiguration());

        pluginTheme = pluginResources.newTheme();

        pluginTheme.applyStyle(R.style.WebAppTheme,true);

        this.onCreate();
        this.dyLoad = true;
    }
    /**
     * Binds the services to the host app, as onCreate(app, dexPath) does, without plugin resources.
     */
    public void attachRealApp(Application app) {
        this.realApp = app;
        // Built with new, this Application has no base context of its own: it works on the host's.
        if (getBaseContext() == null) {
            attachBaseContext(app);
        }
    }

    /**
     * 初始化Services
     */
    private void initServices() {
        runtimeManager = new BackgroundChecker();
        // Each service is bound to the host app when one is set, otherwise to this Application.
        resFunc = new ResFunc(this.realApp != null ? this.realApp : this);
        networkClient = com.talvivex.android.libtc.network.NetworkClient.sharedInstance(this.realApp != null ? this.realApp : this);
        localStore = new LocalStore(this.realApp != null ? this.realApp : this);

        // With a host app the lifecycle listener goes on the host, since this instance is not the
        // Application that the activities belong to.
        if(this.realApp != null) {
            realApp.registerActivityLifecycleCallbacks(runtimeManager);
        } else {
            registerActivityLifecycleCallbacks(runtimeManager);
        }
    }

    // 全局上下文
    public static Context sharedContext() {
        return instance.realApp != null ? instance.realApp : instance;
    }

    // 全局对象
    public static WebApp sharedInstance() {
        return instance;
    }

    // 后台管理对象
    public BackgroundChecker runtimeManager() {
        return runtimeManager;
    }

    public ResFunc resFunc() {
        return resFunc;
    }

    public LocalStore localStore() {
        return localStore;
    }

    public com.talvivex.android.libtc.network.NetworkClient networkClient() {
        return networkClient;
    }

    /**
     * 关联一个上下文
     */
    public void setExtraContext(Context context) {
        extraContext = new WeakReference<Context>(context);
    }

    /**
     * 返回关联的上下文，没有时返回传入的上下文
     */
    public Context getExtraContext(Context originContext) {
        // The referent may be garbage-collected, so even a set context can fall back to
        // originContext; with none set, originContext is returned.
        Context nextCtx = extraContext != null && extraContext.get() != null ? extraContext.get() : null;
        return nextCtx != null ? nextCtx : originContext;
    }

    public void showToast(final String message) {
        // The toast is created on the main thread, so callers may use this from any thread.
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebApp.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断是否是HB的debug
     * @return 是否是HB的debug
     */
    public boolean isHbDebug() {
        if (hbDebug != null) {
            return hbDebug;
        } else {
            // The package name of the host app, or of this app when no host is set, is compared
            // with a fixed package name.
            hbDebug =  "io.dcloud.HBuilder".equals(realApp != null ? realApp.getPackageName() : this.getPackageName());
            return hbDebug;
        }
    }

    public void setChartCustomRender(KChartCustomRender render) {
        // Holds a single renderer: each call replaces the previous one, and the getter returns
        // null until one is set.
        this.chartCustomRender = render;
    }

    public KChartCustomRender getChartCustomRender() {
        return this.chartCustomRender;
    }


    public Object getNullObj() {
        return nullObj;
    }


    public String pluginText() {
        return "";
    }


}
