/*
 * RxJava error consumer for the history load: it casts each received object to Throwable and hands
 * it to the shared exception handler.
 */
package com.meltara.plugin.transaction.ui.trade.mainpage;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class LoadErrorLogger<T> implements Consumer  {
    public static final LoadErrorLogger INSTANCE = new LoadErrorLogger();

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }

    public final void logError(Throwable it) {
        ExceptionUtil.handleException(it);
    }
}
