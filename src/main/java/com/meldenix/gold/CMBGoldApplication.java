/*
 * Application subclass that starts each app process. attachBaseContext sets a per-process WebView
 * data directory suffix, installs MultiDex, initialises Zion, registers itself on EventBus and
 * creates three plugin application objects, each given the base context. onCreate then calls
 * XposedCheckHelper.check, stores the static context, builds the Dagger component, starts crash
 * reporting and analytics, starts the main-process-only watchers and calls each plugin's onCreate.
 * Activity lifecycle callbacks registered here go to both the framework and Zion.
 */
package com.meldenix.gold;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.meltara.plugin.information.InformationApplication;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.transaction.TransactionApplication;
import com.meldenix.gold.common.util.DebugHelper;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.core.ProcessChecker;
import com.meldenix.gold.data.ResetEvent;
import com.meldenix.gold.di.component.AppComponent;
import com.meldenix.gold.di.component.DaggerAppComponent;
import com.meldenix.gold.di.module.AppModule;
import com.meldenix.gold.di.module.LegacyModule;
import com.meldenix.gold.di.module.NetworkModule;
import com.meldenix.gold.security.XposedCheckHelper;
import com.talvivex.android.cmb.App;
import com.thoughtworks.zion.host.Zion;
import com.thoughtworks.zion.host.ipc.eventbus.events.ProcessStartedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CMBGoldApplication extends Application {

  /**
   * Null until onCreate runs, so calling get() before then ends in a NullPointerException inside
   * from().
   */
  private static Context appContext;

  /**
   * Created in attachBaseContext and given onCreate later in onCreate, so each plugin sees both
   * callbacks in the framework's order.
   */
  private SignInApplication signInPlugin;
  private TransactionApplication transactionPlugin;
  private InformationApplication informationPlugin;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs first because Android requires the WebView data directory suffix to be set before the
    // process first uses WebView.
    configureWebViewDataDirectory(base);
    // init multidex support
    MultiDex.install(this);
    Zion.init(this);
    // Registering here lets onProcessStarted receive ProcessStartedEvent in every process.
    EventBus.getDefault().register(this);
    signInPlugin = new SignInApplication();
    signInPlugin.attachBaseContext(base);

    transactionPlugin = new TransactionApplication();
    transactionPlugin.attachBaseContext(base);

    informationPlugin = new InformationApplication();
    informationPlugin.attachBaseContext(base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    XposedCheckHelper.check(this);

    appContext = this;

    // Must be built before initCoreComponents and initLoggedInComponents, because both read it;
    // getComponent returns null until this assignment.
    component = DaggerAppComponent.builder().
        setAppModule(new AppModule(this)).
        setLegacyModule(new LegacyModule()).
        setNetworkModule(new NetworkModule()).

        build();

    initCoreComponents();
    // Crash reporting and analytics start before the main-process watchers, and the plugins start
    // only after both.
    initLoggedInComponents();

    signInPlugin.onCreate();

    transactionPlugin.onCreate();

    informationPlugin.onCreate();

    App.initialize(this);

    // DEBUG is false in the shown BuildConfig, so this block is skipped in that build.
    if (BuildConfig.DEBUG) {
      timber.log.Timber.plant(new timber.log.Timber.DebugTree());
      DebugHelper.init(this);
    }
  }

  private void initLoggedInComponents() {
    // Secondary processes skip the session watcher, push and login receiver, so only the main
    // process registers them.
    if (ProcessChecker.INSTANCE.isMainProcess(this)) {
      component.getSessionTimeoutWatcher().register();

      component.getPushManager().register();
      component.getLoginReceiverRegistrar().registerLoginReceiver();
    }
  }

  private void initCoreComponents() {
    component.getCrashReporter().init();
    component.getAnalyticsInitializer().initAnalytics();
  }

  /**
   * Casts the application context to this class, so it throws ClassCastException if the
   * application is some other class.
   */
  public static CMBGoldApplication from(Context context) {
    return (CMBGoldApplication) context.getApplicationContext();
  }

  public static CMBGoldApplication get() {
    return from(appContext);
  }



  private AppComponent component;

  public AppComponent getComponent() {
    return component;
  }

  @Subscribe
  public void onProcessStarted(ProcessStartedEvent event) {
    LogUtil.debug("receive process start event: " + event.name());
    // Every process receives this event, but ResetEvent is posted only in the main process.
    if (ProcessChecker.INSTANCE.isMainProcess(this)) {
      LogUtil.info("CMBGoldApplication onInitSuccess");
      new ResetEvent().post();
    }
  }


  /**
   * 注册 Application Activity生命周期回调
   */
  @Override
  public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
    super.registerActivityLifecycleCallbacks(callback);
    // Forwarding to Zion means any callback registered here, SessionTimeoutWatcher included, is
    // also known to Zion; unregister does the same in reverse.
    Zion.getDefault().registerActivityLifecycleCallbacks(callback);
  }

  /**
   * 取消注册 Application Activity生命周期回调
   */
  @Override
  public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
    super.unregisterActivityLifecycleCallbacks(callback);
    Zion.getDefault().unregisterActivityLifecycleCallbacks(callback);
  }

  private void configureWebViewDataDirectory(Context ctx) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String processName = getCurrentProcessName(ctx);
      // The main process, named after the package, keeps the default directory; every other
      // process uses its own name as the suffix, since Android P does not allow processes to share
      // one WebView data directory.
      if (!"com.meldenix.gold".equals(processName)) {  //判断不等于默认进程名称
        WebView.setDataDirectorySuffix(processName);
      }
    }
  }

  /**
   * Scans the running app processes for the one whose pid matches this process; returns null when
   * the context is null or no entry matches.
   */
  private String getCurrentProcessName(Context context) {
    if (null != context) {
      ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
      for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
        if (processInfo.pid == android.os.Process.myPid()) {
          return processInfo.processName;
        }
      }

    }
    return null;
  }
}
