/*
 * Wraps crash-reporting library setup and manual exception reports. init configures reporting
 * once, uploading only from the main process as judged by ProcessChecker, and then sets the
 * initialized flag. logException forwards exceptions only after that, so calls made before init
 * are dropped.
 */
package com.meldenix.gold.core;

import android.content.Context;

import com.meldenix.gold.common.util.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

public final class CrashReporter {
    private boolean initialized;
    private final Context appContext;

    public CrashReporter(Context context) {
        // Keeps the application context so the reporter does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    public final void init() {

        if(!this.initialized ) {

            if(!"release".equals("debug")) {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this.appContext);
                strategy.setUploadProcess(ProcessChecker.INSTANCE.isMainProcess(this.appContext));
                strategy.setAppVersion("2.5.1_prod");
                CrashReport.initCrashReport(this.appContext, "YOUR_BUGLY_APP_ID", false, strategy);
                this.initialized = true;
                LogUtil.warn("init CmbCrashReport success");
            }

        }
    }

    public final void logException(Throwable t) {
        if(this.initialized) {
            CrashReport.postCatchedException(t);
        }

    }
}
