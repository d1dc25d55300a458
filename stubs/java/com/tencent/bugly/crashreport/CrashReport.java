// Stand-in for Bugly's CrashReport, which no registry serves: caught exceptions go to the log;
// nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static volatile boolean initialized;

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        // appId, debug and the strategy are ignored here; only the fact that this was called is
        // kept, unlike Bugly, which uses them.
        initialized = true;
    }

    public static void postCatchedException(Throwable t) {
        if (initialized) {
            Log.w("CrashReport", "caught exception", t);
        }
    }

    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess;
        private String appVersion;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
    }
}
