/*
 * RxJava consumer that casts each item to Throwable and passes it to ExceptionUtil; any other type
 * throws ClassCastException. A shared INSTANCE is exposed for reuse.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meldenix.gold.common.util.ExceptionUtil;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer {
    public final static ErrorLogger INSTANCE = new ErrorLogger();
    public final void logError(Throwable e) {
        ExceptionUtil.handleException(e);
    }

    @Override
    public void accept(Object o) {
        this.logError((Throwable) o);
    }
}
