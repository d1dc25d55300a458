/*
 * Drives the launch page. start preloads plug-ins, and once they report full success, or the
 * stream errors, navigation is posted on a Handler. The post is timed so the page stays visible at
 * least one second after attachView. navigateByPreference then reads two preference values to
 * choose main or welcome. attachView writes startTime and scheduleNavigation reads it, so
 * attachView must come before start. detachView cancels pending posts and the preload
 * subscription.
 */
package com.meldenix.gold.ui.launch;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import kotlin.jvm.internal.Intrinsics;

import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.core.CrashReporter;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.plugin.CMBPluginManager;

public final class LaunchPresenter extends LaunchContract.Presenter {

    /**
     * new Handler() binds to the constructing thread's Looper, so the presenter must be built on a
     * thread that has one.
     */
    private final Handler handler;

    /**
     * elapsedRealtime at attach time. If it is still 0, the computed delay is always 0.
     */
    private long startTime;

    private io.reactivex.disposables.Disposable disposable;

    public CMBPluginManager pluginManager;

    public AppPreferences preferencesHelper;

    public CrashReporter dataHelper;

    private final Context context;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void start() {
        // The bundled plug-ins are preloaded first; the page moves on once all are handled.
        this.disposable = this.pluginManager.preloadPlugins()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(installInfo -> {
                    // Only INSTALL_RESULT_ALL_SUCCESS schedules navigation; any other code is
                    // logged as an exception carrying the install message.
                    if (installInfo.getResultCode() == CMBPluginManager.INSTALL_RESULT_ALL_SUCCESS) {
                        this.scheduleNavigation();
                    } else {
                        this.dataHelper.logException(new Exception("preload plug-in failed: " + installInfo.getMessage()));
                    }
                }, throwable -> {
                    // On a stream error, the throwable is logged and navigation is still
                    // scheduled.
                    this.dataHelper.logException(throwable);
                    this.scheduleNavigation();
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // A null token removes every callback and message on this handler, which cancels a
        // navigation that has not yet run.
        this.handler.removeCallbacksAndMessages((Object) null);
        io.reactivex.disposables.Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private final void scheduleNavigation() {
        LogUtil.debug("LaunchPresenter [ doStart ] ");
        // Keep the launch page visible for at least one second after the view was attached
        long delay = Math.max(1000L - (SystemClock.elapsedRealtime() - this.startTime), 0L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                LaunchPresenter.this.navigateByPreference();
            }
        }, delay);
    }

    private final void navigateByPreference() {
        AppPreferences preferences = this.preferencesHelper;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
        }

        int welcomeVersion = preferences.getWelcomePageVersion();
        AppPreferences firstOpenPreferences = this.preferencesHelper;
        if (firstOpenPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
        }

        // Main only when the first-open flag is false and the welcome version is at least 2. A
        // version of 1, or a flag of true, leads to welcome.
        if (!firstOpenPreferences.isFirstOpenWelcomePage() && 2 <= welcomeVersion) {
            // getView may return null once detached, in which case nothing is shown.
            LaunchContract.View view = getView();
            if (view != null) {
                view.showMain();
            }
        } else {
            LaunchContract.View view = getView();
            if (view != null) {
                view.showWelcome();
            }
        }

    }


    public LaunchPresenter(Context context) {
        super();
        this.context = context;

        this.handler = new Handler();
    }

    /**
     * Holds no state; the constructor taking a marker simply delegates to the private one.
     */
    public static final LaunchPresenter.Companion companion = new LaunchPresenter.Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

    }
}
