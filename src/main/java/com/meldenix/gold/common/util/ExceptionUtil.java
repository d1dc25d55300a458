package com.meldenix.gold.common.util;

import java.io.IOException;

public final class ExceptionUtil {
    /**
     * A null throwable is ignored. IOExceptions are only logged, and all others go to Timber.e.
     */
    public static final void handleException(Throwable e) {
        if (e != null) {
            if (e instanceof IOException) {
                LogUtil.error("Catch IOException, " + e.getMessage());
            } else {
                timber.log.Timber.e(e);
            }

        }
    }
}
