/*
 * Passes each object handed to this RxJava consumer, cast to Throwable, to the shared exception
 * handler; the one static instance serves every subscriber, and a non-Throwable argument fails the
 * cast.
 */
package com.meltara.plugin.transaction.ui.trade.mainpage;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

/**
 * Error logger
 */
final class ErrorLogger<T> implements Consumer {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }

    public final void logError(Throwable it) {
        ExceptionUtil.handleException(it);
    }
}
