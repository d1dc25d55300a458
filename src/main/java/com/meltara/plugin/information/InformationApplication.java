/*
 * Builds the app's dependency graph once at process start and exposes it through static accessors.
 * attachBaseContext installs MultiDex before any other setup runs. onCreate then stores the
 * instance and builds the component, so the accessors give a usable result only after onCreate has
 * run.
 */
package com.meltara.plugin.information;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.meltara.plugin.information.di.component.AppComponent;
import com.meltara.plugin.information.di.component.DaggerAppComponent;
import com.meltara.plugin.information.di.module.AppModule;
import com.meltara.plugin.information.di.module.NetworkModule;
import com.meldenix.gold.common.util.LogUtil;

public class InformationApplication extends Application {
    /**
     * Held as a Context but assigned only this, so the static accessors can cast it back; it stays
     * null until onCreate runs.
     */
    private static Context instance;
    private AppComponent appComponent;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info("InformationApplication init");
        instance = this;
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).networkModule(new NetworkModule()).build();
    }

    /**
     * Returns the same stored instance as getInstance; the result does not depend on the argument.
     */
    public static InformationApplication from(Context context) {
        return (InformationApplication) instance;
    }

    public static InformationApplication getInstance() {
        return (InformationApplication) instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
